/*
 * A dialog shown after a diet check-in: it fetches the check-in's share data by id and fills a
 * card with the user's avatar, name, date and check-in counts. It then renders that card into an
 * image file that can be shared or saved. newInstance stores the id in arguments and onAttach
 * reads it back. onViewCreated starts the data fetch (initData, then initView) and the image
 * snapshot (onPrePareShare, then readyShare) as separate coroutines on coroutineSupport. Every
 * share and save button goes through checkShareFile before it uses shareFile, and onDestroy
 * cancels any jobs still running.
 */
package com.veldatia.one.app.tools.punch.diet.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.file.FileUtils
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity
import com.veldatia.one.app.tools.punch.diet.getWeekOfDate
import com.veldatia.one.utils.ShareUtils
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.model.league.CheckInSignItemRsp
import com.belnofen.common_library.net.repository.LeagueRepository
import com.belnofen.common_library.utils.BitmapUtils_V2
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DietPunchSuccessDialog : BaseDialogFragment() {
    /**
     * Owns every job launched by this dialog, so that cancelAllJob in onDestroy stops both the
     * fetch and the snapshot.
     */
    val coroutineSupport = CoroutineSupport()

    private var mUser: User? = null
    private var mId: String? = null
    private var record_on: String? = null
    /**
     * Stays null until the fetch succeeds; while it is null, initView fills only the user fields
     * and the date.
     */
    internal var mShareInfo: CheckInSignItemRsp? = null

    /**
     * Set only by readyShare, and only when the saved file exists.
     */
    private var shareFile: File? = null
    private var shareText: String? = null
    /**
     * True from just before the snapshot job starts until it ends, so checkShareFile does not
     * start a second preparation.
     */
    private var sharePreparing = false


    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.layout_dialog_diet_punch_success, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // mId is null when newInstance got a null id, and initData then fetches nothing.
        mId = arguments?.getString(KEY_ID)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initClick()
        // Preparation is started before shareText is assigned below; this is enough because
        // shareText is read only when a button is tapped.
        onPrePareShare()

        shareText = "示例应用"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val wlp = window.attributes
            // The width is fixed at 300dp, converted to pixels for the device density.
            wlp.width =
                ViewUtils.dip2px(activity, 300f)
            window.attributes = wlp
            window.setWindowAnimations(R.style.DialogBottomInOut)
            // A ColorDrawable with color 0 is fully transparent, so only the layout's own
            // background shows.
            window.setBackgroundDrawable(ColorDrawable(0))
        }
    }

    private fun initData() {
        mUser = UserRepository.getUser()
        record_on = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
        // Turns the yyyy-MM-dd form into yyyy/MM/dd for display.
        record_on = record_on?.replace("-".toRegex(), "/")
        mId?.let { id ->
            coroutineSupport.launch {
                try {
                    val checkInSignRsp = LeagueRepository.getDietPunchSign(id)
                    mShareInfo = checkInSignRsp?.data
                    // Runs after a successful call even if data is null; in that case initView
                    // leaves the share fields untouched.
                    initView()
                } catch (e: Exception) {
                    // On failure, mShareInfo and the card stay as they were.
                    e.handleError()
                    e.printStackTrace()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun initView() {
        ImageLoaderProxy.load(
            activity,
            mUser?.avatar_url,
            R.drawable.img_default_avatar,
            view.findViewById(R.id.img_user_head)
        )
        view.findViewById<TextView>(R.id.tv_user_name)?.text = mUser?.user_name
        val tv_date = view.findViewById<TextView>(R.id.tv_date)
        // The slashed date is followed by getWeekOfDate for the current time.
        tv_date.text = record_on + " " + getWeekOfDate(Date())
        mShareInfo?.let { shareInfo ->
            ImageLoaderProxy.load(activity, shareInfo.cover_url, view.findViewById(R.id.img_share_cover))
            ImageLoaderProxy.load(activity, shareInfo.qr_link, view.findViewById(R.id.img_qr_code))
            val tv_punch_info = view.findViewById<TextView>(R.id.tv_punch_info)
            // Both counts are force-unwrapped, so a missing value throws here, and the catch in
            // initData reports it.
            tv_punch_info.text =
                "已打卡" + shareInfo.checkin_user_info?.check_days!! + "天\n最长连续打卡" + shareInfo.checkin_user_info?.connect_check_days!! + "天"
            val imgChallengeSuccess = view.findViewById<ImageView>(R.id.img_challenge_success)
            //只有挑战成功才显示这个挑战成功按钮
            imgChallengeSuccess.visibility =
                if (shareInfo.checkin_user_info?.state == 3) View.VISIBLE else View.GONE
        }


    }

    private fun initClick() {
        // Closing needs no permission or file check.
        view.findViewById<ImageView>(R.id.iv_share_close)?.setOnAvoidMultipleClickListener { dismiss() }
        view.findViewById<ImageView>(R.id.iv_share_boohee)?.setOnAvoidMultipleClickListener {
            if (checkShareFile()) {
                // Hands shareText and the saved image path to the in-app post screen.
                StatusPostTextActivity.comeWithPicture(activity, shareText, shareFile?.absolutePath)
            }
        }
        view.findViewById<ImageView>(R.id.iv_share_weibo)?.setOnAvoidMultipleClickListener { doShare(SHARE_MEDIA.SINA) }
        view.findViewById<ImageView>(R.id.iv_share_wechat)?.setOnAvoidMultipleClickListener { doShare(SHARE_MEDIA.WEIXIN) }
        view.findViewById<ImageView>(R.id.iv_share_qq)?.setOnAvoidMultipleClickListener { doShare(SHARE_MEDIA.QQ) }
        view.findViewById<ImageView>(R.id.iv_share_moment)?.setOnAvoidMultipleClickListener { doShare(SHARE_MEDIA.WEIXIN_CIRCLE) }
        view.findViewById<ImageView>(R.id.iv_share_save)?.setOnAvoidMultipleClickListener {
            if (checkShareFile()) {
                BHToastUtil.show("保存成功")
                // The success toast is shown before the gallery insert is called.
                FileUtils.insertToGalleryAndNotify(
                    activity,
                    shareFile
                )
            }
        }
    }

    /**
     * Returns true only if the tap is not a fast double click, the activity is an
     * AppCompatActivity, storage permission is granted and shareFile exists on disk. When
     * permission is granted but the file is missing, it restarts preparation unless a job is
     * already running, shows a wait message and returns false.
     */
    private fun checkShareFile(): Boolean {
        if (ViewUtils.isFastDoubleClick()) {
            return false
        }
        if (activity == null) {
            return false
        }
        return if (activity is AppCompatActivity) {
            if (PermissionUtils.checkWriteExternalStorage(
                    activity as AppCompatActivity,
                    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"
                )
            ) {
                if (shareFile != null && shareFile!!.exists()) {
                    true
                } else {
                    if (!sharePreparing) {
                        onPrePareShare()
                    }
                    BHToastUtil.show("正在生成中，请稍等")
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Uses the same gate as saving, so nothing is sent to a platform until the snapshot file
     * exists.
     */
    private fun doShare(share_media: SHARE_MEDIA?) {
        if (checkShareFile()) {
            ShareUtils.shareImage2Platform(
                activity,
                shareFile,
                shareText,
                share_media
            )
        }
    }




    /**
     * Any exception, including a failed cast when the activity is not an AppCompatActivity, is
     * caught by the outer catch and ignored.
     */
    private fun onPrePareShare() {
        try {
            // The storage permission is checked as soon as the dialog opens. If it is denied, no
            // image is prepared until a later share or save tap finds the permission granted.
            if (PermissionUtils.checkWriteExternalStorage(
                    activity as AppCompatActivity?,
                    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"
                )
            ) {
                // Set before the launch so that a tap during the one-second delay sees a
                // preparation already running.
                sharePreparing = true
                coroutineSupport.launch {
                    try {
                        readyShare()
                    } catch (e: Exception) {
                        e.handleError()
                        e.printStackTrace()
                    } finally {
                        // Cleared even on failure or cancellation, so a later tap can start a new
                        // attempt.
                        sharePreparing = false
                    }
                }
            } else {
                BHToastUtil.show("请授权存储权限后重试")
            }
        } catch (e: Exception) {
        }
    }

    internal suspend fun readyShare() {
        // Waits one second before capturing, so the image holds only what the card shows at that
        // moment.
        delay(1000)
        // The view is captured before switching to Dispatchers.IO, which wraps only the file write
        // and the recycle.
        val bitmap =
            BitmapUtils_V2.getBitmapByView(view.findViewById<ConstraintLayout>(R.id.cl_share))
        withContext(Dispatchers.IO) {
            if (bitmap != null && !bitmap.isRecycled) {
                val file =
                    FileUtils.saveCameraImage(bitmap)
                if (file != null && file.exists()) {
                    // A failed save keeps the previous value, which is null on the first attempt.
                    shareFile = file
                }
                // The bitmap is no longer needed once its pixels are written to the file.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a fetch or snapshot that outlives the fragment, so neither touches the view
        // afterwards.
        coroutineSupport.cancelAllJob()
    }

    companion object {
        const val KEY_ID = "key_id"

        /**
         * A null id leaves the fragment without an arguments bundle.
         */
        fun newInstance(id: String?): DietPunchSuccessDialog {
            val fragment = DietPunchSuccessDialog()
            id?.let {
                val args = Bundle()
                args.putString(KEY_ID, id)
                fragment.arguments = args
            }
            return fragment
        }
    }
}

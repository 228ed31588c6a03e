/*
 * Shows the user's companion-circle invite code, lets them join a circle by typing a code, and
 * builds a share image. initData wires the buttons, checks storage permission, starts the image
 * load and asks InviteFriendsHelper for the invite code. The helper answers through the
 * InviteFriendsResult callbacks getInviteCode, joinCircle and remove. loadImage waits 1000 ms,
 * then saves a screenshot of the invite layout to a file and hands it to the helper. Share taps
 * are ignored until both hasLoadImage and hasPermission are true.
 */
package com.veldatia.one.app.companionCircle.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.screenShotViewSaveToFile
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.toCompanionCircleMainActivity
import com.veldatia.one.app.companionCircle.bean.InviteFriendsHelper
import com.veldatia.one.app.companionCircle.bean.InviteFriendsResult
import com.veldatia.one.app.companionCircle.event.JoinCycleEvent
import com.veldatia.one.app.companionCircle.ui.dialog.JoinCircleTipsDialog
import com.veldatia.one.app.companionCircle.ui.dialog.RemoveCircleTipsDialog
import com.veldatia.one.app.companionCircle.ui.widget.InviteFriendsView
import com.veldatia.one.ui.base.BaseMVPActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.companionCircle.JoinCircleData
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

@Route(path = "/community/invite_friends")
class InviteFriendsActivity : BaseMVPActivity<InviteFriendsHelper, InviteFriendsResult>(), InviteFriendsResult {
    /**
     * Set inside the delayed load callback. Once true, it stops onResume from starting further
     * loads and unlocks the share buttons.
     */
    var hasLoadImage: Boolean = false
    /**
     * Refreshed in initData and again on every onResume, so a permission granted later is picked
     * up.
     */
    var hasPermission: Boolean = false
    var sharePages: String? = null

    override fun finishActivity() {
    }

    /**
     * The dialog is shown only while the activity is not finishing. Dismissing it opens the main
     * companion circle screen.
     */
    override fun remove() {
        if (!isFinishing) {
            val dialog = RemoveCircleTipsDialog()
            dialog.setDimissionCallback {
                toCompanionCircleMainActivity(this, null)
            }
            dialog.show(this, supportFragmentManager, "RemoveCircleTipsDialog")
        }
    }

    /**
     * A null result is ignored. On success, JoinCycleEvent is posted on EventBus before finishing
     * so its subscribers can react. The failure types need_quit and cycle_full show the server
     * message in a dialog, and any other failure shows it as a toast.
     */
    override fun joinCircle(data: JoinCircleData?) {
        if (data != null) {
            if (data.join_success) {
                BHToastUtil.show("成功加入结伴圈")
                EventBus.getDefault().post(JoinCycleEvent())
                finish()
            } else if (data.fail_type == "need_quit" || data.fail_type == "cycle_full") {
                JoinCircleTipsDialog()
                    .setTipsText(data.message)
                    .show(this, supportFragmentManager, "JoinCircleTipsDialog")
            } else {
                BHToastUtil.show(data.message)
            }
        }
    }

    /**
     * Callback for the helper's getInviteCode request made at the end of initData.
     */
    override fun getInviteCode(code: String?) {
        val tv_my_code = findViewById<TextView>(R.id.tv_my_code)
        tv_my_code.setNoEmptyText(code)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_invite_friends
    }

    override fun providerHelper(): InviteFriendsHelper {
        return InviteFriendsHelper(this, this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        title = " "

        ARouter.getInstance().inject(this)

        // Each share button forwards to the matching shareListener action only when the image is
        // loaded and permission is held. Otherwise the tap does nothing.
        findViewById<LinearLayout>(R.id.ll_share_weichar)?.setOnAvoidMultipleClickListener {
            if (hasLoadImage && hasPermission) {
                mHelper?.shareListener?.weichat()
            }
        }

        findViewById<LinearLayout>(R.id.ll_share_moment)?.setOnAvoidMultipleClickListener {
            if (hasLoadImage && hasPermission) {
                mHelper?.shareListener?.moment()
            }
        }

        findViewById<LinearLayout>(R.id.ll_share_boohee)?.setOnAvoidMultipleClickListener {
            if (hasLoadImage && hasPermission) {
                mHelper?.shareListener?.boohee()
            }
        }

        findViewById<LinearLayout>(R.id.ll_share_weibo)?.setOnAvoidMultipleClickListener {
            if (hasLoadImage && hasPermission) {
                mHelper?.shareListener?.weibo()
            }
        }

        findViewById<LinearLayout>(R.id.ll_share_qq)?.setOnAvoidMultipleClickListener {
            if (hasLoadImage && hasPermission) {
                mHelper?.shareListener?.qq()
            }
        }

        findViewById<LinearLayout>(R.id.ll_share_save)?.setOnAvoidMultipleClickListener {
            if (hasLoadImage && hasPermission) {
                mHelper?.shareListener?.save()
            }
        }

        // An empty code shows an "enter invite code" prompt. Otherwise the helper is asked to
        // join, and the result comes back through joinCircle.
        findViewById<TextView>(R.id.tv_join)?.setOnAvoidMultipleClickListener {
            val et_code = findViewById<EditText>(R.id.et_code)

            val code = et_code.getEditableText().toString()
            if (TextUtils.isEmpty(code)) {
                BHToastUtil.show("请输入邀请码")
            } else {
                mHelper?.joinCircle(code)
            }
        }

        // The result reflects only the permission state at this moment. If it is false, onResume
        // rechecks when the user returns.
        hasPermission = PermissionUtils.checkWriteExternalStorage(
            this,
            "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"
        )
        if (hasPermission) {
            loadImage()
        }

        mHelper?.getInviteCode()
    }

    override fun onResume() {
        super.onResume()
        hasPermission = PermissionUtils.checkPermissionWriteExternalStorage()
        // Starts the load when permission was missing earlier and the image has not been flagged
        // as loaded yet.
        if (!hasLoadImage && hasPermission) {
            loadImage()
        }
    }

    private fun loadImage() {
        // The loading indicator stays up until the screenshot emits in showShareView.
        showLoading()
        // The capture runs 1000 ms later on the share view's handler, not immediately.
        findViewById<InviteFriendsView>(R.id.share_view)?.postDelayed({
            hasLoadImage = true
            showShareView()
        }, 1000)
    }

    private fun showShareView() {
        //将view 转化为file
        val rl_invite_layout = findViewById<InviteFriendsView>(R.id.share_view)?.findViewById<RelativeLayout>(
            R.id.rl_invite_layout
        )
        // The screenshot emits a file asynchronously. The subscription is added to this activity's
        // disposables, and only a non-null file is passed to the helper for sharing or saving.
        rl_invite_layout?.screenShotViewSaveToFile()?.subscribe(Consumer {
            dismissLoading()
            if (it != null) {
                mHelper?.setImageFile(it)
            }
        })?.addTo(this)
    }
}

/*
 * Drives sharing of a food-recognition result image. The view passes in the image with
 * setImageFile, may replace the default texts with setShareText, and wires shareListener to its
 * share buttons. Each button records a shareType, warns if the image is not ready, and then either
 * shares through ShareUtils, opens a status post or saves to the gallery. A successful share
 * closes the screen and broadcasts a ShareSuccessEvent on two event buses. The lifecycle hooks
 * register with EventBus, treat a resume after a QQ share as success, and delete an unsaved image
 * on destroy.
 */
package com.veldatia.one.app.tools.food_camera.helper

import android.app.Activity
import android.content.Context

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.model.ShareText
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.file.FileUtils
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity
import com.veldatia.one.app.tools.food_camera.helper.callback.IAnalyzeFoodResult
import com.veldatia.one.app.tools.food_camera.ui.widget.callback.OnShareListener
import com.veldatia.one.event.BHShareEvent
import com.veldatia.one.event.ShareSuccessEvent
import com.veldatia.one.model.course.SharePages
import com.veldatia.one.utils.ShareUtils
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.umeng.socialize.bean.SHARE_MEDIA

import de.greenrobot.event.EventBus

import java.io.File

class AnalyzeResultHelper(val context: Context, val listener: IAnalyzeFoodResult) : BaseMVPHelper<IAnalyzeFoodResult>(context, listener) {

    /**
     * Label of the last chosen target, read when a success event is sent and in onResume.
     */
    private var shareType: String? = ""
    private var shareText: ShareText? = null
    /**
     * Set from outside once the share image exists; null means it is still being generated.
     */
    private var imageFile: File? = null
    /**
     * Never changed here, so ShareUtils always gets false for the long-image flag.
     */
    private var isLong: Boolean = false
    /**
     * Set only by a save, which stops onDestroy from deleting the image now in the gallery.
     */
    private var isSave: Boolean = false


    init {
        // Default texts used until setShareText replaces them; no WeChat text is set here.
        shareText = ShareText.Builder()
                .setWeiboShareText("#薄荷APP新技能# 想吃美食但又怕长肉，肿么破？在「薄荷健康APP」拍了一下，这顿饭可以吃几口都算出来啦！")
                .setBooheeShareTextText("#这顿饭我能吃n口# 吃饭前拍张照，就能算出可以吃几口？薄荷新功能太逆天了吧！@薄荷")
                .build()
    }

    val shareListener = object : OnShareListener {

        override fun weichat() {
            // checkFile only shows a toast when the image is missing; it does not stop the share
            // call that follows.
            checkFile()
            share(SHARE_MEDIA.WEIXIN)
            shareType = mContext?.getString(R.string.source_wechat_friends)

            SensorsUtils.shareFoodRecognizeResult("wechat_friends")
        }

        override fun moment() {
            shareType = mContext?.getString(R.string.source_wechat_moments)
            checkFile()
            share(SHARE_MEDIA.WEIXIN_CIRCLE)

            SensorsUtils.shareFoodRecognizeResult("wechat_moments")
        }


        override fun weibo() {
            shareType = mContext?.getString(R.string.source_weibo)
            checkFile()
            share(SHARE_MEDIA.SINA)
            SensorsUtils.shareFoodRecognizeResult("weibo")
        }

        override fun qq() {
            shareType = mContext?.getString(R.string.source_qq)
            checkFile()
            share(SHARE_MEDIA.QQ)
            SensorsUtils.shareFoodRecognizeResult("QQ")
        }

        /**
         * 分享到薄荷
         */
        override fun boohee() {
            shareType = mContext?.getString(R.string.source_boohee)
            checkFile()
            // Posting needs a file path, so with no image nothing opens, but the analytics event
            // is still recorded.
            imageFile?.let {
                StatusPostTextActivity.comeWithPicture(mContext, shareText?.boheeShareText, it.absolutePath)
            }
            SensorsUtils.shareFoodRecognizeResult("boohee")
        }

        override fun save() {
            shareType = mContext?.getString(R.string.source_save_pic)
            checkFile()
            // Unlike the share targets, saving stops when there is no image, so isSave and the
            // success toast apply only to a real file.
            if (imageFile == null) return
            isSave = true
            BHToastUtil.show("保存成功")
            FileUtils.insertToGalleryAndNotify(mContext, imageFile)
            SensorsUtils.shareFoodRecognizeResult("save_pic")
        }
    }

    private fun share(type: SHARE_MEDIA) {
        // Sharing needs an Activity; with any other context nothing is shared and no success event
        // fires.
        if (mContext is Activity) {
            ShareUtils.shareImage2Platform((mContext as Activity), imageFile, shareText, type, isLong, object : ShareUtils.ShareListener() {
                override fun onResult(share_media: SHARE_MEDIA?) {
                    super.onResult(share_media)
                    // On a result the screen closes and a ShareSuccessEvent carrying the current
                    // shareType goes out on both EventBusManager and the default EventBus.
                    listener.finishActivity()
                    EventBusManager.sendEvent(
                            context, "analyze_food_share_success_event",
                            ShareSuccessEvent("", shareType)
                    )
                    EventBus.getDefault()
                            .post(ShareSuccessEvent("", shareType))
                }
            })
        }
    }

    /**
     * Replaces all three platform texts at once, including the WeChat text that the default lacks.
     */
    fun setShareText(text: SharePages.DataBean.ShareTextBean) {
        shareText = ShareText.Builder()
                .setWeiboShareText(text.weibo)
                .setBooheeShareTextText(text.boohee)
                .setWechartShareTextText(text.weixin)
                .build()
    }

    private fun checkFile() {
        if (imageFile == null) BHToastUtil.show("请稍等，正在生成分享图片")
    }

    fun setImageFile(imageFile: File?) {
        this.imageFile = imageFile
    }

    /**
     * EventBus calls this on the main thread for each BHShareEvent; code 0 closes the screen and
     * other codes are ignored.
     */
    fun onEventMainThread(event: BHShareEvent) {
        if (event.code == 0) {
            listener.finishActivity()
        }
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Returning from a QQ share counts as success: the same close-and-broadcast as in
        // share()'s callback runs here on resume.
        if (shareType == mContext?.getString(R.string.source_qq)) {
            listener.finishActivity()
            EventBusManager.sendEvent(
                    context, "analyze_food_share_success_event",
                    ShareSuccessEvent("", shareType)
            )
            EventBus.getDefault()
                    .post(ShareSuccessEvent("", shareType))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering comes before the early returns, so the helper always leaves EventBus.
        EventBus.getDefault().unregister(this)
        // A saved image stays on disk; otherwise an existing unsaved image file is deleted.
        if (isSave) {
            return
        }
        if (imageFile == null || !imageFile!!.exists()) {
            return
        }
        try {
            imageFile!!.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

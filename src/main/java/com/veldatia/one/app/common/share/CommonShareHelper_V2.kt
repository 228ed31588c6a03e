/*
 * Runs the share actions for a share screen. Each shareListener callback warns if the image is not
 * ready, posts a CommonShareEvent with the listener's tag and the platform's string, and stores
 * that string in shareType. It then either sends the image and text to ShareUtils for a
 * SHARE_MEDIA target, opens StatusPostTextActivity, or saves the image to the gallery. Success
 * finishes the host through the listener and sends ShareSuccessEvent on both EventBusManager and
 * greenrobot EventBus, from the ShareUtils result or, for QQ, from onResume. While imageFile is
 * null, the callbacks only show the toast and post events.
 */
package com.veldatia.one.app.common.share

import android.app.Activity
import android.content.Context

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.model.ShareText
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.file.FileUtils
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity
import com.veldatia.one.app.tools.food_camera.ui.widget.callback.OnShareListener
import com.veldatia.one.app.tools.ingredient_analyze.ui.activity.AnalysisResultsActivity
import com.veldatia.one.event.BHShareEvent
import com.veldatia.one.event.CommonShareEvent
import com.veldatia.one.event.ShareSuccessEvent
import com.veldatia.one.model.course.SharePages
import com.veldatia.one.utils.ShareUtils
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.umeng.socialize.bean.SHARE_MEDIA

import de.greenrobot.event.EventBus

import java.io.File

class CommonShareHelper_V2 : BaseMVPHelper<ICommonShareListener> {

    /**
     * Kept apart from the inherited nullable mContext; used as the non-null context for
     * EventBusManager.sendEvent.
     */
    val context: Context

    constructor(context: Context, listener: ICommonShareListener) : super(context, listener) {
        this.context = context
        this.listener = listener
    }

    val listener: ICommonShareListener

    /**
     * Set only by save(); once true, onDestroy leaves the image file on disk.
     */
    private var isSave = false

    private var shareText: ShareText? = null

    private var imageFile: File? = null

    /**
     * Holds the resource string of the last chosen platform; onResume compares it with the QQ
     * string, and it travels in every ShareSuccessEvent.
     */
    private var shareType: String? = ""

    /**
     * Every callback runs in the same order: checkFile, post the event when the string resolves,
     * record shareType, then act.
     */
    val shareListener: OnShareListener = object : OnShareListener {
        override fun weichat() {
            checkFile()
            val source = mContext?.getString(R.string.source_wechat_friends)
            if (source != null) {
                postShareEvent(source)
            }
            shareType = source
            share(SHARE_MEDIA.WEIXIN)
        }

        override fun moment() {
            checkFile()
            val source = mContext?.getString(R.string.source_wechat_moments)
            if (source != null) {
                postShareEvent(source)
            }
            shareType = source
            share(SHARE_MEDIA.WEIXIN_CIRCLE)
        }

        override fun weibo() {
            checkFile()
            val source = mContext?.getString(R.string.source_weibo)
            if (source != null) {
                postShareEvent(source)
            }
            shareType = source
            share(SHARE_MEDIA.SINA)
        }

        override fun qq() {
            checkFile()
            val source = mContext?.getString(R.string.source_qq)
            if (source != null) {
                postShareEvent(source)
            }
            // Returns before shareType is set, so without an image onResume does not treat this as
            // a finished QQ share.
            imageFile ?: return
            shareType = source
            share(SHARE_MEDIA.QQ)
        }

        override fun boohee() {
            checkFile()
            val source = mContext?.getString(R.string.source_boohee)
            if (source != null) {
                postShareEvent(source)
            }
            shareType = source
            // This path bypasses ShareUtils, so no success event or finishActivity comes from it.
            if (shareText == null) {
                getDefaultShareText()
            }
            imageFile?.let {
                StatusPostTextActivity.comeWithPicture(mContext, shareText?.boheeShareText, it.absolutePath)
            }
        }

        override fun save() {
            checkFile()
            val source = mContext?.getString(R.string.source_save_pic)
            if (source != null) {
                postShareEvent(source)
            }
            shareType = source
            // With no image the flag stays false, and onDestroy has no file to delete.
            imageFile ?: return
            isSave = true
            BHToastUtil.show("保存成功")
            FileUtils.insertToGalleryAndNotify(mContext, imageFile)
        }

    }


    /**
     * Skipped when the host gives no tag, so untagged screens post no CommonShareEvent.
     */
    fun postShareEvent(sharePlatform: String) {
        listener.providerShareTag() ?: return
        EventBus.getDefault().post(CommonShareEvent(listener.providerShareTag(), sharePlatform))
    }

    /**
     * Maps the weibo, boohee and weixin fields into a ShareText.
     */
    fun setShareText(text: SharePages.DataBean.ShareTextBean) {
        shareText = ShareText.Builder()
                .setWeiboShareText(text.weibo)
                .setBooheeShareTextText(text.boohee)
                .setWechartShareTextText(text.weixin)
                .build()
    }

    fun setShareText(text: ShareText) {
        shareText = text
    }

    /**
     * Fills in default text on first use; nothing happens unless mContext is an Activity and an
     * image file is set.
     */
    private fun share(type: SHARE_MEDIA) {
        if (shareText == null) {
            getDefaultShareText()
        }
        if (mContext is Activity && imageFile != null) {
            ShareUtils.shareImage2Platform(mContext as Activity, imageFile,
                    shareText, type, false, object : ShareUtils.ShareListener() {

                override fun onResult(share_media: SHARE_MEDIA?) {
                    super.onResult(share_media)
                    listener.finishActivity()
                    EventBusManager.sendEvent(context, "analyze_food_share_success_event", ShareSuccessEvent(listener.providerShareTag(), shareType))
                    EventBus.getDefault().post(ShareSuccessEvent(listener.providerShareTag(), shareType))
                }
            })
        }
    }

    // A QQ share counts as done once this screen resumes
    override fun onResume() {
        super.onResume()
        // Matches only because qq() stored the same string resource.
        if (shareType == mContext?.getString(R.string.source_qq)) {
            listener.finishActivity()
            EventBusManager.sendEvent(context, "analyze_food_share_success_event", ShareSuccessEvent(listener.providerShareTag(), shareType))
            EventBus.getDefault().post(ShareSuccessEvent(listener.providerShareTag(), shareType))
        }
    }

    /**
     * Only warns that the share image is still being generated; callers decide whether to go on.
     */
    private fun checkFile() {
        if (imageFile == null) {
            BHToastUtil.show("请稍等，正在生成分享图片")
        }
    }

    fun setImageFile(file: File?) {
        this.imageFile = file
    }

    /**
     * A tag equal to AnalysisResultsActivity's simple class name selects texts for the
     * ingredient-analysis feature; any other tag, including null, gets the generic pair. Neither
     * sets a WeChat text.
     */
    fun getDefaultShareText() {
        if (listener.providerShareTag() == AnalysisResultsActivity::class.java.simpleName) {
            shareText = ShareText.Builder()
                    .setWeiboShareText("“咔嚓”拍一下，就能直接分析「食品配料表」？！我吃的食物，竟然是这样…  @示例小编")
                    .setBooheeShareTextText("“咔嚓”拍一下，就能直接分析“食品配料表”？示例应用新功能「配料表解读」上线啦，app更新至最新版本，点击底部「+」立刻体验！")
                    .build()
            return
        }
        shareText = ShareText.Builder()
                .setWeiboShareText("#示例生活# @示例小编")
                .setBooheeShareTextText("@示例应用").build()
    }

    /**
     * Named by greenrobot EventBus's convention for delivery on the main thread; code 0 closes the
     * host screen.
     */
    fun onEventMainThread(event: BHShareEvent) {
        if (event.code == 0) {
            listener.finishActivity()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Needed for onEventMainThread to receive BHShareEvent; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (isSave) {
            return
        }
        if (imageFile?.exists() == true) {
            // Failures while deleting are printed, not rethrown, so teardown always completes.
            try {
                imageFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}

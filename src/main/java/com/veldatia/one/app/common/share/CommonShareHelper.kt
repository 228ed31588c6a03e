/*
 * Runs a share sheet for a generated image. Each platform callback in shareListener checks the
 * image, stores the platform label in shareType and posts a CommonShareEvent. It then hands the
 * image and text to ShareUtils, opens StatusPostTextActivity, or copies the image into the
 * gallery. Callers set the image with setImageFile, and optionally the text with setShareText,
 * before a platform is picked; missing text comes from getDefaultShareText. Share results finish
 * the listener's activity and send ShareSuccessEvent, with QQ handled in onResume instead.
 * onCreate registers on EventBus, and onDestroy unregisters and deletes the image unless it was
 * saved.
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
import java.io.Serializable

class CommonShareHelper(val context: Context, val listener: ICommonShareListener) :
        BaseMVPHelper<ICommonShareListener>(context, listener) {

    /**
     * Each callback sets shareType before sharing, because the share result callback and onResume
     * both read it to fill ShareSuccessEvent.
     */
    val shareListener: OnShareListener = object : OnShareListener {
        override fun weichat() {
            checkFile()
            shareType = mContext?.getString(R.string.source_wechat_friends)
            shareType?.let { postShareEvent(it) }
            share(SHARE_MEDIA.WEIXIN)
        }

        override fun moment() {
            checkFile()
            shareType = mContext?.getString(R.string.source_wechat_moments)
            shareType?.let { postShareEvent(it) }
            share(SHARE_MEDIA.WEIXIN_CIRCLE)
        }

        override fun weibo() {
            checkFile()
            shareType = mContext?.getString(R.string.source_weibo)
            shareType?.let { postShareEvent(it) }
            share(SHARE_MEDIA.SINA);
        }

        override fun qq() {
            checkFile()
            // Returning before shareType is set means it keeps its previous value, so onResume
            // does not see the QQ label from this tap.
            if (imageFile == null) return
            shareType = mContext?.getString(R.string.source_qq)
            shareType?.let { postShareEvent(it) }
            share(SHARE_MEDIA.QQ);
        }

        override fun boohee() {
            checkFile()
            shareType = mContext?.getString(R.string.source_boohee)
            shareType?.let { postShareEvent(it) }
            // boohee does not go through share(), so it fills in the default text itself.
            if (shareText == null) {
                getDefaultShareText()
            }
            imageFile?.let {
                StatusPostTextActivity.comeWithPicture(mContext, shareText?.boheeShareText,
                        it.absolutePath)
            }
        }

        override fun save() {
            checkFile()
            if (imageFile == null) return
            shareType = mContext?.getString(R.string.source_save_pic)
            shareType?.let { postShareEvent(it) }
            // isSave keeps onDestroy from deleting the file that was just copied into the gallery.
            isSave = true;
            BHToastUtil.show("保存成功")
            FileUtils.insertToGalleryAndNotify(mContext, imageFile)
        }
    }

    private var isSave: Boolean = false
    private var shareType: String? = ""
    private var shareText: ShareText? = null
    private var imageFile: File? = null

    /**
     * Nothing is posted when the listener gives no share tag, so a null tag never reaches
     * CommonShareEvent.
     */
    fun postShareEvent(sharePlatform: String) {
        if (null == listener.providerShareTag()) {
            return
        }
        val shareEvent = CommonShareEvent(listener.providerShareTag(), sharePlatform)
        EventBus.getDefault().post(shareEvent)
    }

    /**
     * Copies the bean's weibo, boohee and weixin texts into a ShareText. Once any text is set,
     * share() and boohee never fall back to getDefaultShareText.
     */
    fun setShareText(text: SharePages.DataBean.ShareTextBean) {
        shareText = ShareText.Builder().setWeiboShareText(text.weibo)
                .setBooheeShareTextText(text.boohee)
                .setWechartShareTextText(text.weixin)
                .build()
    }

    fun setShareText(text: ShareText) {
        shareText = text
    }

    private fun share(type: SHARE_MEDIA) {
        if (shareText == null) {
            getDefaultShareText()
        }

        // share() does nothing when the context is not an Activity or no image is set. The only
        // feedback the user then gets is checkFile's toast.
        if (mContext is Activity) {
            imageFile?.let {
                ShareUtils.shareImage2Platform(mContext as Activity, imageFile,
                        shareText, type, false, object : ShareUtils.ShareListener() {
                    override fun onResult(shareMedia: SHARE_MEDIA?) {
                        super.onResult(shareMedia)
                        listener.finishActivity()
                        // Success is announced twice: once through EventBusManager under a string
                        // key with the event as Serializable, and once on the default EventBus.
                        EventBusManager.sendEvent(context, "analyze_food_share_success_event",
                                ShareSuccessEvent(listener.providerShareTag(), shareType) as Serializable)
                        EventBus.getDefault()
                                .post(ShareSuccessEvent(listener.providerShareTag(),
                                        shareType));
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // shareType is not cleared here, so this branch runs on every resume while it still holds
        // the QQ label.
        if (shareType == mContext?.getString(R.string.source_qq)) {
            //特殊处理一下分享到qq
            listener.finishActivity()
            EventBusManager.sendEvent(context, "analyze_food_share_success_event",
                    ShareSuccessEvent(listener.providerShareTag(), shareType) as Serializable)
            EventBus.getDefault()
                    .post(ShareSuccessEvent(listener.providerShareTag(),
                            shareType));
        }
    }

    /**
     * Only shows a toast when the image is missing; qq and save then stop, the other callers carry
     * on and share and boohee skip the null file.
     */
    private fun checkFile() {
        if (imageFile == null) {
            BHToastUtil.show("请稍等，正在生成分享图片")
        }
    }

    fun setImageFile(file: File?) {
        imageFile = file
    }

    /**
     * Picks the text by share tag: AnalysisResultsActivity's simple name, then "gene_report", then
     * a generic fallback. Only the Weibo and Boohee texts are set. For example, tag "gene_report"
     * skips the first test, matches the second and gets the gene texts.
     */
    fun getDefaultShareText() {
        val shareTag = listener.providerShareTag()
        if (shareTag == AnalysisResultsActivity::class.java.simpleName) {
            shareText = ShareText.Builder()
                    .setWeiboShareText(
                            "“咔嚓”拍一下，就能直接分析「食品配料表」？！我吃的食物，竟然是这样… " +
                                    "\u0020@示例账号")
                    .setBooheeShareTextText(
                            "“咔嚓”拍一下，就能直接分析“食品配料表”？薄荷新功能「配料表解读」上线啦，app更新至最新版本，点击底部「+」立刻体验！")
                    .build()
        } else if (shareTag == "gene_report") {
            shareText = ShareText.Builder()
                    .setWeiboShareText(
                            "#薄荷健康# 我的基因" + "\u0020@示例账号")
                    .setBooheeShareTextText(
                            "我的基因@示例社区")
                    .build()
        }else{
            shareText = ShareText.Builder()
                    .setWeiboShareText(
                            "#薄荷健康#" + "\u0020@示例账号")
                    .setBooheeShareTextText(
                            "@示例社区")
                    .build()
        }

    }

    /**
     * EventBus calls this on the main thread for each posted BHShareEvent. Code 0 finishes the
     * activity, and any other code is ignored.
     */
    fun onEventMainThread(event: BHShareEvent) {
        if (event.code == 0) {
            listener.finishActivity()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registration here must pair with the unregister in onDestroy, or EventBus keeps a
        // reference to this helper.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // A saved image is kept. Otherwise the existing file is deleted, and any exception is only
        // printed.
        if (isSave)return
        if (imageFile != null && (imageFile as File).exists()) {
            try {
                imageFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Drives the invite-friends screen. It fetches or redeems an invite code through LeagueRepository,
 * and it turns the host's share-panel taps into image shares. The host supplies the picture with
 * setImageFile and can supply server texts with setShareText. Each shareListener callback records
 * the channel in shareType, then shares, posts to the status page or saves to the gallery. Success
 * goes back through listener.finishActivity plus a ShareSuccessEvent on two event buses, from the
 * share callback or, for QQ, from onResume. onCreate registers on EventBus, and onDestroy
 * unregisters and deletes the image unless it was saved.
 */
package com.veldatia.one.app.companionCircle.bean

import android.app.Activity
import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.model.ShareText
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.file.FileUtils
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity
import com.veldatia.one.app.tools.food_camera.ui.widget.callback.OnShareListener
import com.veldatia.one.event.BHShareEvent
import com.veldatia.one.event.ShareSuccessEvent
import com.veldatia.one.model.course.SharePages
import com.veldatia.one.utils.ShareUtils
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.companionCircle.JoinCircleBody
import com.belnofen.common_library.net.repository.LeagueRepository
import com.umeng.socialize.bean.SHARE_MEDIA
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import java.io.File

class InviteFriendsHelper(val context: Context, val listener: InviteFriendsResult) :
        BaseMVPHelper<InviteFriendsResult>(context, listener) {

    /**
     * Picture to share; null until the host calls setImageFile, and deleted in onDestroy unless it
     * was saved to the gallery.
     */
    private var imageFile: File? = null

    /**
     * Default texts used until setShareText replaces them; this default sets no WeChat text.
     */
    private var shareText: ShareText? = ShareText.Builder()
            .setWeiboShareText("加入我的结伴圈吧~@示例账号")
            .setBooheeShareTextText("#薄荷结伴圈#")
            .build()

    /**
     * Label of the last chosen channel, read from string resources; it is sent in
     * ShareSuccessEvent and compared in onResume to detect a QQ share.
     */
    private var shareType: String? = ""
    private var isLong: Boolean = false
    /**
     * Set only after a gallery save, so onDestroy keeps the file.
     */
    private var isSave: Boolean = false

    /**
     * Each callback calls checkFile to warn when the image is not ready, acts on the chosen
     * channel and reports the channel key to SensorsApi.
     */
    val shareListener: OnShareListener = object : OnShareListener {
            override fun weichat() {
                checkFile()
                share(SHARE_MEDIA.WEIXIN)
                shareType = mContext?.getString(R.string.source_wechat_friends)
                SensorsApi.app_friends_circle_share_invite_code("wechat_friends")
            }

            override fun moment() {
                shareType = mContext?.getString(R.string.source_wechat_moments)
                checkFile()
                share(SHARE_MEDIA.WEIXIN_CIRCLE)
                SensorsApi.app_friends_circle_share_invite_code("wechat_moments")
            }

            override fun weibo() {
                shareType = mContext?.getString(R.string.source_weibo)
                checkFile()
                share(SHARE_MEDIA.SINA)
                SensorsApi.app_friends_circle_share_invite_code("weibo")
            }

            override fun qq() {
                shareType = mContext?.getString(R.string.source_qq)
                checkFile()
                share(SHARE_MEDIA.QQ)
                SensorsApi.app_friends_circle_share_invite_code("QQ")
            }

            override fun boohee() {
                shareType = mContext?.getString(R.string.source_boohee)
                checkFile()
                // Posting to the status page is skipped entirely when no image exists yet.
                imageFile?.let {
                    StatusPostTextActivity.comeWithPicture(mContext, shareText?.boheeShareText,
                            "#薄荷结伴圈", it.absolutePath)
                }
                SensorsApi.app_friends_circle_share_invite_code("boohee")
            }

            override fun save() {
                shareType = mContext?.getString(R.string.source_save_pic)
                checkFile()
                // Unlike the share callbacks, saving stops here without an image, so isSave stays
                // false and no toast or gallery insert happens.
                if (imageFile == null) return
                isSave = true
                BHToastUtil.show("保存成功")
                FileUtils.insertToGalleryAndNotify(mContext, imageFile)
                SensorsApi.app_friends_circle_share_invite_code("save_pic")
            }
        }

    /**
     * Shares only when the context is an Activity; otherwise nothing happens and no success is
     * reported. On a result the screen closes, and ShareSuccessEvent with the current shareType
     * goes to both EventBusManager and the default EventBus.
     */
    private fun share(type: SHARE_MEDIA) {
        (mContext as? Activity)?.let {

            ShareUtils.shareImage2Platform(it, imageFile, shareText, type, isLong,
                    object : ShareUtils.ShareListener() {
                        override fun onResult(share_media: SHARE_MEDIA?) {
                            super.onResult(share_media)
                            listener.finishActivity()
                            EventBusManager.sendEvent(context, "analyze_food_share_success_event",
                                    ShareSuccessEvent("", shareType))
                            EventBus.getDefault().post(ShareSuccessEvent("", shareType))
                        }
                    })
        }
    }

    /**
     * Replaces the default ShareText with the three server texts, including the WeChat text the
     * default lacks.
     */
    fun setShareText(text: SharePages.DataBean.ShareTextBean) {
        shareText = ShareText.Builder()
                .setWeiboShareText(text.weibo)
                .setBooheeShareTextText(text.boohee)
                .setWechartShareTextText(text.weixin)
                .build()
    }

    /**
     * Only shows a wait toast and does not stop the caller, which goes on with whatever imageFile
     * holds.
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
     * EventBus calls this on the main thread for each BHShareEvent once onCreate has registered
     * the helper; code 0 closes the screen, and any other code is ignored.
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

    /**
     * For a QQ share, the screen is closed and success is posted here when the app resumes, not
     * only from the share callback; any other channel leaves onResume unchanged.
     */
    override fun onResume() {
        super.onResume()
        if (shareType == mContext?.getString(R.string.source_qq)) {
            listener.finishActivity()
            EventBusManager.sendEvent(context, "analyze_food_share_success_event",
                    ShareSuccessEvent("", shareType))
            EventBus.getDefault().post(ShareSuccessEvent("", shareType))
        }
    }

    /**
     * Unregisters first so no events reach a destroyed helper; the image is then deleted unless
     * saved, and a delete error is only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (isSave) {
            return
        }
        imageFile?.let {
            if (it.exists()) {
                try {
                    it.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Shows loading until the request ends either way; a null data body only dismisses it. When
     * need_notify_remove is set, listener.remove runs instead of getInviteCode. The subscription
     * is tied to mContext, which must be an AppCompatActivity or the cast throws.
     */
    fun getInviteCode() {
        showLoading()
        LeagueRepository.getInviteCode()
                .subscribe(Consumer {
                    dismissLoading()
                    it.data?.let {
                        if (it.need_notify_remove) {
                            listener.remove()
                        } else {
                            listener.getInviteCode(it.invite_code)
                        }
                    }
                }, HttpErrorConsumer {
                    dismissLoading()
                }).addTo(mContext as AppCompatActivity)
    }

    /**
     * Same loading and removal handling as getInviteCode, but it sends the code in a
     * JoinCircleBody and hands the whole response data to listener.joinCircle.
     */
    fun joinCircle(code: String?) {
        showLoading()
        LeagueRepository.joinCircle(JoinCircleBody(code))
                .subscribe(Consumer {
                    dismissLoading()
                    it.data?.let {
                        if (it.need_notify_remove) {
                            listener.remove()
                        } else {
                            listener.joinCircle(it)
                        }
                    }
                }, HttpErrorConsumer {
                    dismissLoading()
                }).addTo(mContext as AppCompatActivity)
    }
}

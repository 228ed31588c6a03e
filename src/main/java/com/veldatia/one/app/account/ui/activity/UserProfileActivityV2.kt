/*
 * Shows the current user's profile and lets it be edited. The cached user from UserRepository is
 * drawn at once, then drawn again when AccountUtils.getUserProfile reports back. The nickname,
 * statement and phone rows open other screens. The avatar row runs the picker, the clipping
 * screen, a Qiniu upload and a profile update, in that order. Every redraw goes through showUser,
 * which reads UserRepository again, and a UserIntEvent arriving on EventBus triggers one; that is
 * how a new avatar becomes visible. The EventBus registration and the picker subscription are
 * released in onDestroy.
 */
package com.veldatia.one.app.account.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.UserProfileAvatarEditorDialog
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.model.User
import com.belnofen.account_library.api.AccountRepository
import com.belnofen.account_library.event.UserIntEvent
import com.belnofen.account_library.ui.activity.ChangeUserNameActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.provider.account_library.accountLibrary
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler
import de.greenrobot.event.EventBus
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_user_profile_v2.*
import org.json.JSONObject

/**
 * 个人资料: avatar, nickname, personal statement and phone verification.
 */
@Route(path = "/account/user_profile_v2")
class UserProfileActivityV2 : BaseActivity() {

    /**
     * Only the latest picker subscription is kept, so a repeated pick replaces the earlier one
     * instead of running alongside it.
     */
    private var pickDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile_v2)
        title = "个人资料"
        // The registration lets onEventMainThread receive UserIntEvent, and it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        rl_avatar_image.setOnClickListener { showAvatarEditor() }
        rl_nickname.setOnClickListener {
            accountLibrary().toUserNameEditActivity(getString(R.string.nickname))
        }
        rl_persional_statement.setOnClickListener { toEditDescription() }
        cellphone_layout.setOnClickListener { toCheckPhone() }
        // The cached user is drawn immediately, before the network refresh below returns.
        showUser(UserRepository.getUser())
        AccountUtils.getUserProfile(this, object : AccountUtils.OnGetUserProfile {
            override fun onGetUserProfile(user: User?) {
                // The user passed in is not used; the repository is read again instead. The
                // isFinishing check skips drawing into a screen that is already closing.
                if (!isFinishing) showUser(UserRepository.getUser())
            }

            override fun onGetUserProfileFinish() {}
        })
    }

    private fun showUser(user: User) {
        ImageLoaderProxy.loadCircle(this, user.avatar_url, R.drawable.img_default_avatar, iv_avatar)
        tv_nickname.text = user.user_name
        // An empty or null description shows the 请填写 placeholder instead of a blank row.
        tv_persional_statement.text = if (TextUtils.isEmpty(user.description)) "请填写" else user.description
        // The empty-number case is tested first, so cellphone_state matters only when a number
        // exists; an empty number with cellphone_state true still shows 请填写.
        when {
            TextUtils.isEmpty(user.cellphone) -> {
                tv_cellphone.text = "请填写"
            }
            user.cellphone_state -> {
                tv_cellphone.text = "已验证"
                tv_cellphone.setTextColor(ContextCompat.getColor(this, R.color.common_color_00C4B3))
            }
            else -> {
                tv_cellphone.text = "未验证"
                tv_cellphone.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
        }
    }

    private fun toEditDescription() {
        val intent = Intent(this, ChangeUserNameActivity::class.java)
        intent.putExtra(ChangeUserNameActivity.EXTRA_CODE, "description")
        intent.putExtra(ChangeUserNameActivity.EXTRA_CODE_TEXT, getString(R.string.persional_statement))
        UserRepository.getUser().description?.let {
            intent.putExtra(ChangeUserNameActivity.EXTRA_DEFAULT_CONTENT, it)
        }
        startActivity(intent)
    }

    private fun toCheckPhone() {
        val user = UserRepository.getUser()
        val intent = Intent(this, CheckPhoneActivity::class.java)
        // The check screen is told whether the number is verified whether or not a number exists.
        intent.putExtra(CheckPhoneActivity.EXTRA_KEY,
                if (user.cellphone_state) CheckPhoneActivity.KEY_VERIFIED else CheckPhoneActivity.KEY_UNVERIFIED)
        // The phone extra is added only when there is a number, with the state appended; for
        // example, 555 unverified is sent as 555(未验证).
        if (!TextUtils.isEmpty(user.cellphone)) {
            intent.putExtra(CheckPhoneActivity.EXTRA_PHONE,
                    user.cellphone + if (user.cellphone_state) "(已验证)" else "(未验证)")
        }
        startActivity(intent)
    }

    private fun showAvatarEditor() {
        val dialog = UserProfileAvatarEditorDialog()
        dialog.setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed and any earlier pick is disposed before a new picker opens,
            // so a late result from an older pick cannot start a second clip.
            pickDisposable?.dispose()
            // Pick results arrive through this subscription rather than onActivityResult, and only
            // the first path is sent to clipping; an empty selection does nothing.
            pickDisposable = PhotoPickerProxy.show(this, REQUEST_PICK, null, 1)
                    .subscribe { paths ->
                        paths.firstOrNull()?.let { toClip(it) }
                    }
        }.show(this)
    }

    private fun toClip(path: String) {
        val intent = Intent(this, ClipImageActivity::class.java)
        intent.putExtra("imageUrl", path)
        startActivityForResult(intent, REQUEST_CLIP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful clip is handled; a cancelled clip leaves the avatar unchanged.
        if (requestCode == REQUEST_CLIP && resultCode == Activity.RESULT_OK) {
            // Missing data, a missing Uri or a missing path each skip the upload silently.
            data?.data?.path?.let { uploadAvatar(it) }
        }
    }

    private fun uploadAvatar(path: String) {
        // The loading indicator stays up until the upload's onFinish, whether the upload succeeds
        // or fails.
        showLoading()
        QiniuUploader.upload(this, QiniuConfig.Prefix.one, object : UploadHandler {
            override fun onSuccess(list: List<QiniuModel>) {
                // The avatar URL is the space domain followed directly by the key of the first
                // uploaded item, with nothing between them; an empty result list changes nothing.
                list.firstOrNull()?.let { changeAvatar(QiniuConfig.getSpaceDomain() + it.key) }
            }

            override fun onError(msg: String) {
                BHToastUtil.show(msg)
            }

            override fun onFinish() {
                dismissLoading()
            }
        }, path)
    }

    private fun changeAvatar(avatarUrl: String) {
        // The server is updated first, and the local copy is changed only in ok.
        AccountRepository.updateUsersChangeProfile(this, "avatar_url", avatarUrl, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                UserRepository.setAvatarUrl(avatarUrl)
                // The posted event comes back to onEventMainThread on this screen, which redraws
                // the new avatar from the repository.
                EventBus.getDefault().post(UserIntEvent())
            }
        })
    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name, so
     * drawing views here is allowed.
     */
    fun onEventMainThread(event: UserIntEvent?) {
        showUser(UserRepository.getUser())
    }

    /**
     * Releasing both before super.onDestroy keeps the picker and EventBus from calling into a
     * destroyed activity.
     */
    override fun onDestroy() {
        pickDisposable?.dispose()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * REQUEST_PICK goes only to the picker, and REQUEST_CLIP is the one code onActivityResult
         * acts on.
         */
        private const val REQUEST_PICK = 1
        private const val REQUEST_CLIP = 2
    }
}

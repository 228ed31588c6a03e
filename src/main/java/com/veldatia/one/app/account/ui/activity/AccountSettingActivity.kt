/*
 * Runs the account settings screen: taps open the password, cancellation, nickname, passcode and
 * phone-verification screens, while social binding and the recommendation switch are handed to two
 * helpers. The helpers report back through the IBindListener and IAccountSettingListener
 * callbacks, which only restyle views. EventBus registration in onCreate is paired with
 * unregistration in onDestroy, and both incoming events, like the result of request code 0, end in
 * refreshUserView. onResume reloads the password label, passcode label and push switch from stored
 * preferences each time the screen returns.
 */
package com.veldatia.one.app.account.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.LifecycleObserver
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.AccountCancellationActivity
import com.veldatia.one.app.account.ui.helper.AccountSettingHelper
import com.veldatia.one.app.account.ui.helper.BindOrUnbindHelper
import com.veldatia.one.app.account.ui.helper.callback.IAccountSettingListener
import com.veldatia.one.app.account.ui.helper.callback.IBindListener
import com.veldatia.one.datalayer.http.weburl.AccountWebUrl
import com.veldatia.one.event.UserBindSuccess
import com.veldatia.one.push.PushManager
import com.belnofen.account_library.event.UserIntEvent
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.provider.account_library.accountLibrary
import com.umeng.socialize.UMShareAPI

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_account_setting.*

/**
 * 账号设置页面
 *
 */
@Route(path = "/account/account_setting")
class AccountSettingActivity : BaseActivity(), IBindListener,
        IAccountSettingListener {

    // Both helpers stay null until createHelpers assigns them, so every use below goes through a
    // safe call and silently does nothing before then.
    private var mBindOrUnbindHelper: BindOrUnbindHelper? = null
    private var mAccountSettingHelper: AccountSettingHelper? = null


    override fun onCreate(outState: Bundle?) {
        super.onCreate(outState)
        setContentView(R.layout.activity_account_setting)
        setTitle(R.string.account_setting)
        // Lets the two onEventMainThread handlers below receive UserIntEvent and UserBindSuccess;
        // onDestroy undoes it.
        EventBus.getDefault().register(this)
        initEvent()
    }

    private fun initEvent() {
        //设置密码
        tv_set_password.setOnAvoidMultipleClickListener {
            startActivity(Intent(ctx, ChangePasswordActivity::class.java))
        }
        //注销账号
        tv_cancellation.setOnAvoidMultipleClickListener {
            AccountCancellationActivity.startAccountCancellationActivity(this, getString(R.string.cancellation_account), AccountWebUrl.CANCELLATION_ACCOUNT)
        }
        //设置用户名
        tv_set_username.setOnAvoidMultipleClickListener {
            toChangeUserNameActivity()
        }
        //绑定微博
        ll_sina.setOnAvoidMultipleClickListener {
            mBindOrUnbindHelper?.clickWeibo()
        }
        //绑定微信
        ll_weixin.setOnAvoidMultipleClickListener {
            mBindOrUnbindHelper?.clickWeixin()
        }
        //绑定QQ
        ll_qq.setOnAvoidMultipleClickListener {
            mBindOrUnbindHelper?.clickQQ()
        }
        ll_secret.setOnAvoidMultipleClickListener {
            toPassCodeActivity()
        }
        //切换手机验证信息
        cellphone_layout.setOnAvoidMultipleClickListener {
            mAccountSettingHelper?.toPhoneVerifiedActivity()
        }
        // onResume sets isChecked from the stored preference, so when that value differs from the
        // current one, this listener also runs settingPush with the stored value.
        tb_push.setOnCheckedChangeListener { buttonView, isChecked ->
            settingPush(isChecked)
        }
        // Turning the switch off goes through a confirmation dialog first, while turning it on
        // posts at once.
        tb_recommend_product.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                handleUncheckRecommend(isChecked)
            } else {
                mAccountSettingHelper?.setRecommendGoodsPost(isChecked)
            }
        }
    }

    // The positive "keep on" button re-checks the switch, which fires the listener above with true
    // and so posts setRecommendGoodsPost(true). The negative "turn off" button posts the false
    // value passed in. The dialog cannot be cancelled, so one of the two must be chosen.
    private fun handleUncheckRecommend(isChecked: Boolean) {
        val mOkClick = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
            mAccountSettingHelper?.setRecommendGoodsPost(isChecked)
        })

        val mNoClick = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
            tb_recommend_product.isChecked = true
        })

        val dialog = AlertDialog.Builder(this)
            .setMessage("是否同意保留使用APP中产生的个性化数据，用于提升使用体验？如您同意保留，我们将严格遵守《隐私政策》进行数据收集")
            .setPositiveButton("保持开启", mNoClick)
            .setNegativeButton("关闭开关", mOkClick)
            .setCancelable(false)
            .create()
        dialog.show()
        // Runs only after show(), once the dialog exists, for both wrapped listeners; each wraps a
        // lambda that captures this activity.
        mOkClick.clearOnDetach(dialog)
        mNoClick.clearOnDetach(dialog)
    }

    private fun toChangeUserNameActivity() {
        accountLibrary().toUserNameEditActivity(getString(R.string.nickname))
    }

    // Each helper receives this activity twice, as its host and as its callback listener. The !!
    // cannot fail because both fields were assigned on the lines just above.
    override fun createHelpers(): Array<LifecycleObserver> {
        mBindOrUnbindHelper = BindOrUnbindHelper(this, this)
        mAccountSettingHelper = AccountSettingHelper(this, this)
        return arrayOf(mBindOrUnbindHelper!!, mAccountSettingHelper!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initPushStatus() {
        tb_push.isChecked = OnePreference.isAcceptPush()
    }

    override fun onResume() {
        super.onResume()
        initSettingPwdText()
        initPushStatus()
    }

    private fun initSettingPwdText() {
        // A user type of 0 shows the change-password text; any other value shows set-password.
        if (UserRepository.getUserType() == 0) {
            tv_set_password.setText(R.string.change_password)
        } else {
            tv_set_password.setText(R.string.set_password)
        }
        // The passcode label reads "closed" when the stored "password" value is null or empty, and
        // "open" otherwise.
        tv_secret.setText(if (OnePreference.getInstance(AppBuild.getApplication()).getString("password").isNullOrEmpty()) R.string.secret_password_close else R.string.secret_password_open)
    }

    override fun unbindWeibo() {
        tv_sina_nickname.setText(R.string.unbind)
        tv_sina_nickname.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
    }

    override fun unbindWeixin() {
        tv_weixin_nickname.setText(R.string.unbind)
        tv_weixin_nickname.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
    }

    override fun unbindQQ() {
        tv_qq_nickname.setText(R.string.unbind)
        tv_qq_nickname.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
    }

    // A null or empty nickname leaves the previous text and colour in place, so a bind callback
    // without a name does not overwrite the row; the Weixin and QQ variants below behave the same
    // way.
    override fun bindWeibo(nickname: String?) {
        if (!TextUtils.isEmpty(nickname)) {
            tv_sina_nickname.text = nickname
            tv_sina_nickname.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
    }

    override fun bindWeixin(nickname: String?) {
        if (!TextUtils.isEmpty(nickname)) {
            tv_weixin_nickname.text = nickname
            tv_weixin_nickname.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
    }

    override fun bindQQ(nickname: String?) {
        if (!TextUtils.isEmpty(nickname)) {
            tv_qq_nickname.text = nickname
            tv_qq_nickname.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
    }

    override fun phoneNumberVerified(status: String?) {
        cellphone_text.setNoEmptyText( status)
        cellphone_text.setTextColor(ContextCompat.getColor(this, R.color.common_color_00C4B3))
    }

    override fun phoneNumberUnverified(status: String?) {
        cellphone_text.setNoEmptyText(status)
        cellphone_text.setTextColor(Color.RED)
    }

    // Unlike the verified and unverified cases, this keeps whatever text colour the view already
    // had.
    override fun phoneNumberUnfilled(status: String?) {
        cellphone_text.setNoEmptyText( status)
    }

    override fun recommendGoodsPostStatus(status: Boolean) {
        tb_recommend_product.isChecked = status
    }

    // Results are forwarded to UMShareAPI so the social login started by the bind helper can
    // finish. For request code 0, the view refreshes only on RESULT_OK, but a UserIntEvent is
    // posted either way. This activity receives that event too, so refreshUserView runs again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                mAccountSettingHelper?.refreshUserView()
            }
            EventBus.getDefault().post(UserIntEvent())
        }
    }


    private fun toPassCodeActivity() {
        // Only a null check decides here: any stored value launches PasscodeActivity with the
        // close action, and null launches it with the open action.
        if (OnePreference.getInstance(AppBuild.getApplication()).getString("password") != null) {
            val intent = Intent(activity, PasscodeActivity::class.java)
            intent.action = "com.veldatia.one.action.PASSWORD_CLOSE"
            startActivity(intent)
        } else {
            val intent = Intent(activity, PasscodeActivity::class.java)
            intent.action = "com.veldatia.one.action.PASSWORD_OPEN"
            startActivity(intent)
        }
    }

    // The choice is stored before the push service is resumed or paused, so initPushStatus on the
    // next resume shows the same state.
    private fun settingPush(isCheck: Boolean) {
        OnePreference.setPrefAcceptPush(isCheck)
        if (isCheck) {
            PushManager.getInstance().resumePush()
        } else {
            PushManager.getInstance().pausePush()
        }
    }

    // Both event handlers only re-fetch the user view through the setting helper and ignore the
    // event contents.
    fun onEventMainThread(mUserIntEvent: UserIntEvent?) {
        mAccountSettingHelper?.refreshUserView()
    }

    fun onEventMainThread(event: UserBindSuccess?) {
        mAccountSettingHelper?.refreshUserView()
    }

}

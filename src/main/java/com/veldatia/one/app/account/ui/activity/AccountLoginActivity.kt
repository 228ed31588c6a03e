/*
 * Password login screen: both text fields drive their clear icons and whether the login button is
 * enabled, and the button hands both texts to LoginHelper.doLogin. Back and the phone-login button
 * both replace this screen with PhoneLoginActivity. While the activity is alive it is registered
 * on the default EventBus, so ErrorTipsData events open an error dialog. OnePreference's
 * need-login flag is set false in onCreate and true again in onDestroy, bracketing the screen's
 * lifetime.
 */
package com.veldatia.one.app.account.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.veldatia.core.http.ErrorTipsData
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.helper.showErrorTipsDialog
import com.veldatia.one.utils.LoginHelper
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_account_login.*

class AccountLoginActivity : BaseActivity() {

    // Each watcher checks its own text together with the other field's current text, so the login
    // button is enabled only when both fields are non-empty, whichever field changed last.
    private val cellphoneTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            img_close.visibility = if (TextUtil.isEmpty(s)) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable) {
            btn_login.isEnabled = s.isNotEmpty() && TextUtil.isEmpty(edit_password.text).not()
        }
    }

    private val passwordTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            img_close_1.visibility = if (TextUtil.isEmpty(s)) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable) {
            btn_login.isEnabled = s.isNotEmpty() && TextUtil.isEmpty(edit_cellphone.text).not()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountLoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_login)
        // The check keeps the activity from being subscribed twice; onDestroy uses the same check
        // before unregistering.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        hideToolBar()
        title = ""
        OnePreference.setNeedLogin(false)
        initView()
    }

    private fun initView() {
        edit_cellphone.addTextChangedListener(cellphoneTextWatcher)
        edit_password.addTextChangedListener(passwordTextWatcher)
        // The environment switcher is hidden here, so its click listener only fires if something
        // makes the view visible again.
        clv_change_environment.visibility = View.GONE
        clv_change_environment.setOnAvoidMultipleClickListener {
            ChangeEnvironmentActivity.comeOnBaby(this)
        }
        img_close.setOnAvoidMultipleClickListener {
            edit_cellphone.setText("")
        }
        img_close_1.setOnAvoidMultipleClickListener {
            edit_password.setText("")
        }
        tv_forget_ps.setOnAvoidMultipleClickListener {
            ForgetPasspordActivity.comeOnBaby(this)
        }
        btn_login.setOnAvoidMultipleClickListener {
            doLogin()
        }
        // The safe call means a layout without this view leaves the button unwired instead of
        // throwing.
        bt_phone_login?.setOnAvoidMultipleClickListener {
            toPhoneLogin()
        }
    }

    private fun toPhoneLogin() {
        val intent = Intent(this, PhoneLoginActivity::class.java)
        intent.putExtra("LOGOUT", true)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so leaving phone login does not
        // return here.
        finish()
    }

    private fun doLogin() {
        LoginHelper.doLogin(this, edit_cellphone.text.toString(), edit_password.text.toString())
    }

    // Back does not just close the screen; it takes the same route as the phone-login button.
    override fun onBackPressed() {
        toPhoneLogin()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        edit_cellphone.removeTextChangedListener(cellphoneTextWatcher)
        edit_password.removeTextChangedListener(passwordTextWatcher)
        super.onDestroy()
        OnePreference.setNeedLogin(true)
    }

    // EventBus calls this by its method name for each posted ErrorTipsData and delivers it on the
    // main thread, so the dialog can be shown directly.
    fun onEventMainThread(event: ErrorTipsData) {
        showErrorTipsDialog(event.message, event.scheme)
    }
}

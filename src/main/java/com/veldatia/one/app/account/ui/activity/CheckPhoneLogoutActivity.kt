/*
 * Drives account deletion after the user proves who they are. Users with a bound phone start in
 * SMS-code mode and can switch to password mode through the options menu; others get only password
 * mode. Confirming sends the code or password to AccountLogoutVM, and its LiveData events move the
 * flow on. A successful check shows a warning dialog, continuing fetches the recent-order and VIP
 * state, and that picks a tip dialog or unregisters directly. The unregister result either opens
 * the phone-login link or shows an error toast.
 */
package com.veldatia.one.app.account.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Helper
import com.veldatia.core.util.PhoneUtils
import com.veldatia.one.R
import com.veldatia.one.app.account.entity.UnregisterAccountBody
import com.veldatia.one.app.account.ui.dialog.AccountUnsubscribeDialogFragment
import com.veldatia.one.app.account.vm.AccountLogoutVM
import com.veldatia.one.databinding.ActivityCheckPhoneLogoutBinding
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.io2main
import com.belnofen.common_library.model.account.CancelCheckItem
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@Route(path = "/account/account_logout_activity")
class CheckPhoneLogoutActivity : BaseVMActivity<AccountLogoutVM>() {
    lateinit var binding: ActivityCheckPhoneLogoutBinding
    private var mMenu: Menu? = null
    private var timerDisposable: Disposable? = null
    private var force: Int = 0
    /**
     * True while the SMS-code form is shown; unregisterAccount reads it to choose between the
     * captcha check and password login.
     */
    private var isCheckPhoneMode = false
    /**
     * Cached from the current user in initData and used for the masked display, the captcha check
     * and as the password-login account.
     */
    private var cellphoneNum = ""

    /**
     * Filled by ARouter's inject call in initData from the matching route extra, then sent in the
     * unregister body along with reasonDetail.
     */
    @Autowired(name = "reason")
    @JvmField
    var reason: Int = 0

    @Autowired(name = "reason_detail")
    @JvmField
    var reasonDetail: String = ""
    /**
     * Replaced by the token from sendCodeTokenEvent after a code request and passed with the
     * entered code to checkCellphoneCaptcha.
     */
    private var sendCodeToken = " "

    /**
     * Inflates the binding only on the first call, so later calls return the same root view.
     */
    override fun getLayoutView(): View? {
        if (!this::binding.isInitialized) {
            binding = ActivityCheckPhoneLogoutBinding.inflate(LayoutInflater.from(this))
        }
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before reason and reasonDetail are read, since it copies the route extras into
        // them.
        ARouter.getInstance().inject(this)

        cellphoneNum = UserRepository.getUser().cellphone
        title = getString(R.string.cancellation_account)
        // Picks the starting mode: code verification when the user has a phone number, password
        // otherwise.
        handlePageStatus(!TextUtils.isEmpty(UserRepository.getUser().cellphone))
        addListener()

        // A non-null token means the code request succeeded; null values are ignored.
        mVm.sendCodeTokenEvent.observe(this, Observer {
            it?.let {
                sendCodeToken = it
                BHToastUtil.show("验证码获取成功，请稍后！")
            }
        })

        // Success leaves through the phone-login deep link; failure only toasts and leaves the
        // user on this page.
        mVm.unregisterAccountRespEvent.observe(this, Observer {
            dismissLoading()
            it?.let {
                if (it.success) {
                    BooheeScheme.handleUrl(this, "boohee://phoneLogin")
                } else {
                    BHToastUtil.show("注销失败，请联系客服")
                }
            }
        })

        // Answer to checkUserOrderState, which decides which warning, if any, comes before the
        // real unregister.
        mVm.userRecentOrderEvent.observe(this, Observer {
            it?.let {
                handleUnregisterByOrderVip(it)
            }
        })

        // Both verification paths end here; only a true value moves on to the first warning
        // dialog.
        mVm.loginSuccessEvent.observe(this, Observer {
            dismissLoading()
            if (it != null && it) {
                showUnregisterTipsDialog()
            }
        })

    }

    /**
     * Switches the form between code and password input. Hidden inputs use INVISIBLE so they keep
     * their layout space, while the labels use GONE. The visible input is cleared, which leaves
     * the confirm button disabled until the user types.
     */
    private fun handlePageStatus(isPhonePwdMode: Boolean) {
        isCheckPhoneMode = isPhonePwdMode
        if (isPhonePwdMode) {
            // mMenu is null until onCreateOptionsMenu stores it, and then this line does nothing.
            mMenu?.findItem(R.id.action_password)?.isVisible = true
            binding.passWord.visibility = View.INVISIBLE
            binding.etCode.visibility = View.VISIBLE
            val bindPhone = String.format(
                getString(R.string.account_logout_bind_phone),
                PhoneUtils.mobileEncrypt(cellphoneNum)
            )
            binding.tvPhone.text = bindPhone
            binding.tvTitle.text = "验证已绑定手机"
            binding.getAuthCodeBtn.visibility = View.VISIBLE
            binding.tvPassword.visibility = View.GONE
            binding.tvPhone.visibility = View.VISIBLE
            binding.etCode.editableText.clear()
            binding.btnBind.isEnabled = !TextUtils.isEmpty(binding.etCode.text)
        } else {
            binding.passWord.visibility = View.VISIBLE
            binding.etCode.visibility = View.INVISIBLE
            binding.tvTitle.text = "验证账户密码"
            binding.getAuthCodeBtn.visibility = View.INVISIBLE
            binding.tvPassword.visibility = View.VISIBLE
            binding.tvPhone.visibility = View.GONE
            binding.passWord.editableText.clear()
            binding.btnBind.isEnabled = !TextUtils.isEmpty(binding.passWord.text)
        }
    }

    private fun addListener() {
        // Each watcher enables the confirm button only while its own field is non-empty.
        binding.passWord.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.btnBind.isEnabled = !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.btnBind.isEnabled = !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        binding.btnBind.setOnClickListener {
            unregisterAccount()
        }

        // Starts the 60-second countdown and requests a code for the stored phone number.
        binding.getAuthCodeBtn.setOnClickListener {
            force = 0
            getCode()
        }
    }

    private fun unregisterAccount() {
        if (isCheckPhoneMode) {
            unregisterByPhone()
        } else {
            unregisterByPwd()
        }
    }

    private fun unregisterByPhone() {
        showLoading()
        val code = binding.etCode.text.toString().trim()
        mVm.checkCellphoneCaptcha(this, cellphoneNum, code, sendCodeToken)
    }

    private fun unregisterByPwd() {
        showLoading()
        val pwd = binding.passWord.text.toString().trim()
        val user = UserRepository.getUser()
        // Logs in with the phone number when there is one, otherwise with the user name. For
        // example, a blank cellphone and a user_name of "abc" sends "abc".
        val account = user.cellphone.let {
            if (it.isNullOrBlank()) {
                user.user_name
            } else {
                cellphoneNum
            }
        }
        mVm.loginByPwd(this, account, pwd)
    }

    private fun showUnregisterTipsDialog() {
        AccountUnsubscribeDialogFragment.newInstance(
            false,
            getString(R.string.account_unsubscribe_tips)
        )
            .apply {
                // Continuing from the general warning triggers the order and VIP check.
                continueAction = {
                    checkUserOrderState()
                }
            }
            .show(this)
    }

    /**
     * This and the next two dialogs differ only in their tip text, and continuing from any of them
     * goes straight to realUnregister.
     */
    private fun showHasOrderTipsDialog() {
        AccountUnsubscribeDialogFragment.newInstance(
            false,
            getString(R.string.account_has_order_unregister_tips)
        )
            .apply {
                continueAction = {
                    realUnregister()
                }
            }
            .show(this)
    }

    private fun showVipTipsDialog() {
        AccountUnsubscribeDialogFragment.newInstance(
            false,
            getString(R.string.account_vip_unregister_tips)
        )
            .apply {
                continueAction = {
                    realUnregister()
                }
            }
            .show(this)
    }

    private fun showHasOrderAndVipTipsDialog() {
        AccountUnsubscribeDialogFragment.newInstance(
            false,
            getString(R.string.account_vip_and_has_order_unregister_tips)
        )
            .apply {
                continueAction = {
                    realUnregister()
                }
            }
            .show(this)
    }

    private fun checkUserOrderState() {
        showLoading()
        mVm.checkUserRecentOrder(this)
    }

    /**
     * Maps two flags to four outcomes. VIP with a pending order gets the combined tip, VIP alone
     * gets the VIP tip, and a pending order alone gets the order tip. With neither, the account is
     * unregistered with no further dialog.
     */
    private fun handleUnregisterByOrderVip(data: CancelCheckItem) {
        val isVip = data.is_vip
        val hasUnconfirmOrder = data.has_unconfirm_order
        if (isVip && hasUnconfirmOrder) {
            showHasOrderAndVipTipsDialog()
        } else if (isVip) {
            showVipTipsDialog()
        } else if (hasUnconfirmOrder) {
            showHasOrderTipsDialog()
        } else {
            realUnregister()
        }
    }

    /**
     * Sends the stored token together with the reason code and detail taken from the route extras.
     */
    private fun realUnregister() {
        val param = UnregisterAccountBody(
            token = UserRepository.getToken(),
            reason = reason,
            reason_detail = reasonDetail
        )

        mVm.unregisterUser(this, param)
    }

    /**
     * The countdown starts before the request is sent, so the button stays locked for the full
     * period whatever the request returns.
     */
    private fun getCode() {
        startTimer(60)
        val cellphone = UserRepository.getUser().cellphone
        mVm.getVerification(this, cellphone)
    }

    /**
     * Disposes the countdown so it stops updating the button once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    /**
     * Does nothing while a countdown is live, so repeated taps cannot stack timers. The interval
     * emits 0 to time at one-second steps starting immediately, and map turns these into time down
     * to 0. For example, 60 yields 60, 59, ..., 0 over 60 seconds. Completion then restores the
     * button and clears the field so a later call can start again.
     */
    private fun startTimer(time: Int) {
        timerDisposable?.run {
            if (!isDisposed) return
        }

        binding.getAuthCodeBtn.isEnabled = false
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(time + 1L)
            .map { time - it }
            .io2main()
            .subscribe(
                { seconds ->
                    activity?.let {
                        binding.getAuthCodeBtn.text = "$seconds 秒"
                    }
                }, {
                    // Errors are only logged; the button text is not restored here.
                    Helper.showLog(it.toString())
                },
                {
                    activity?.let {
                        binding.getAuthCodeBtn.isEnabled = true
                        binding.getAuthCodeBtn.text = "获取验证码"
                    }
                    timerDisposable = null
                }
            )
    }

    /**
     * Disposes any live countdown and clears the field. The button is then reset unless activity
     * is null.
     */
    private fun stopTimer() {
        timerDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        timerDisposable = null

        if (activity == null) return

        binding.getAuthCodeBtn.text = "获取验证码"
        binding.getAuthCodeBtn.isEnabled = true
    }

    companion object {
        const val KEY = "KEY"
        const val KEY_PHONE = "Phone"
        const val REQ_CODE_REGISTER = 0xb
        private const val RIGHT_ACTION = 0x0
        const val ALREADY_CHECK = 123
        const val CHECK_PHONE = 124
    }

    override fun providerVM() = AccountLogoutVM::class.java

    /**
     * For users without a phone the menu is not inflated and mMenu stays null, so the menu updates
     * elsewhere are skipped.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // 仅绑定手机的用户可切换验证方式
        if (!TextUtils.isEmpty(UserRepository.getUser().cellphone)) {
            mMenu = menu
            menuInflater.inflate(R.menu.menu_account_logout, menu)
        }
        return true
    }

    /**
     * Each item hides itself, shows the other and switches the form; any other item goes to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_password -> {
                mMenu?.findItem(R.id.action_password)?.isVisible = false
                mMenu?.findItem(R.id.action_phone)?.isVisible = true
                handlePageStatus(false)
                return true
            }
            R.id.action_phone -> {
                mMenu?.findItem(R.id.action_password)?.isVisible = true
                mMenu?.findItem(R.id.action_phone)?.isVisible = false
                handlePageStatus(true)
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }
}

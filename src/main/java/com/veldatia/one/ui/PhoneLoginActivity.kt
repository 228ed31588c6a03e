/*
 * Runs the sign-in screen, which offers four ways in: a phone number with an SMS or voice captcha,
 * a one-tap quick login component, and WeChat, QQ or Weibo sign-in. A captcha request stores the
 * server's token and starts a 60-second countdown driven by a main-thread Handler. The login
 * button then verifies the captcha with that token and posts the phone login. The activity's
 * fields carry state between these steps: the area code, the token, the agreement tick and the
 * chosen social platform. Quick login is set up in onCreate, and its listener decides whether the
 * quick login screen opens by itself.
 */
package com.veldatia.one.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppBuild
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.HttpsCheck
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.toast
import com.veldatia.core.util.progresshud.ProgressHUD
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.LoginBindPhoneActivity
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.PassportRepository
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.datalayer.http.api.PassportApi
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.model.city.CityBean
import com.veldatia.one.ui.dialog.PrivacyDialogFragment
import com.veldatia.one.utils.LoginHelper
import com.belnofen.account_library.quick_login.IQuickLogin
import com.belnofen.account_library.quick_login.IQuickLoginListener
import com.belnofen.account_library.quick_login.QuickLoginComponents
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.extensionfunc.addToOwner
import com.veldatia.one.model.User
import com.belnofen.common_library.model.other.QuickLoginUserResponse
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * ARouter opens this screen by route path; the isOverdue extra is filled in only when inject runs
 * in onCreate.
 */
@Route(path = "/account/account_login")
class PhoneLoginActivity : BaseActivity() {

    /**
     * Set just before a social login starts and read by setLastLoginType; it stays null for phone
     * and quick login, so those paths record no social platform here.
     */
    private var shareMedia: SHARE_MEDIA? = null

    /**
     * Digits without a plus sign, replaced from the city picker. The number is built as "+" plus
     * this code plus the typed digits, so 86 and 13800000000 give "+8613800000000"; only 86
     * applies the phone-format check.
     */
    private var areaCode: String = "86"
    /**
     * Empty until getCaptcha succeeds; the captcha check and the phone login both send it back.
     */
    private var token: String = ""

    /**
     * Seconds left on the captcha countdown; runTimer resets it to 60.
     */
    private var mNumber = 60
    /**
     * No Looper is passed, so the Handler is bound to the thread that builds the activity. Each
     * message decrements the count and lets refreshTimeView decide whether to post the next tick.
     */
    private val mCheckHandler = Handler(Handler.Callback {
        mNumber--
        refreshTimeView()
        false
    })

    /**
     * The message code used both to post and to remove countdown ticks, so removeMessages cancels
     * only these.
     */
    private val updateTime = 0x110

    /**
     * When true, a toast reports the expired session and the quick login screen is not opened
     * automatically.
     */
    @Autowired(name = "isOverdue")
    @JvmField
    var isOverdue = false

    /**
     * Mirrors the agreement checkbox. It controls the login button's look, blocks a login click
     * while unticked, and chooses whether a captcha request goes straight out or first asks the
     * server.
     */
    var isAgreementCheck = false
    private var quickLogin: IQuickLogin? = null

    /**
     * A single callback instance shared by all three social login buttons.
     */
    private var jsonCallback: JsonCallback = PhoneLoginJsonCallback(this, MyApplication.getContext())
    /**
     * Handles a social login result by reading its "user" object and "token". A null result, or a
     * user that cannot be parsed, does nothing, and then no last login type is recorded either.
     */
    fun thirdLoginSuccess(loginResult: JSONObject?) {
        if (loginResult == null) return
        val user = FastJsonUtils.fromJson(loginResult.optJSONObject("user"), User::class.java)
        val authToken = loginResult.optString("token")
        if (user != null) {
            val checkCellphoneBinding = loginResult.optBoolean("check_cellphone_binding")
            // An empty cellphone with check_cellphone_binding true opens the bind-phone screen; an
            // empty cellphone with the flag false is saved directly.
            if (TextUtils.isEmpty(user.cellphone) && checkCellphoneBinding) {
                // 未绑定手机号且需要绑定时跳绑定手机号界面
                AppBuild.getConfigurator().withLoginJsonObject(loginResult)
                LoginBindPhoneActivity.start(
                        this,
                        FastJsonUtils.toJson(user),
                        authToken
                )
            } else { // 设置用户信息
                AccountUtils.saveUser(this, loginResult)
                UserRepository.updateUserRoleData()// 更新角色数据
            }
            // The platform is recorded even when the bind-phone screen is opened instead of saving
            // the user.
            setLastLoginType()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        // Must run before isOverdue is read below and in the quick login callback, or the extra is
        // ignored.
        ARouter.getInstance().inject(this)
        // Clears the user repository on every entry, before any login path can save a user.
        UserRepository.clearAll()
        initQuickLogin()
        hideToolBar()
        // Paired with setNeedLogin(true) in onDestroy.
        OnePreference.setNeedLogin(false)
        initView()
        if (isOverdue) {
            BHToastUtil.show("您的登录状态已过期，请重新登录")
        }
        // 关闭视频播放
        OnePreference.setAutoPlayVideo(false)

        // Shows loading and then asks the quick login component to show its own screen.
        findViewById<LinearLayout>(R.id.ll_one_login).setOnAvoidMultipleClickListener {
            showLoading()
            quickLogin?.showQuickLogin()
        }
        HttpsCheck.checkServer(true)
    }

    /**
     * Exchanges the quick login token for a user through PassportRepository; a null token does
     * nothing. The user is saved only if the activity is not already finishing, and errors go to
     * AuthenticatePhoneErrorHandler.
     */
    private fun authenticatePhone(token: String?) {
        if (token == null) return
        val subscribe = PassportRepository
                .authenticatePhone(token)
                .subscribe(Consumer<QuickLoginUserResponse> {
                    if (!isFinishing) {
                        AccountUtils.saveUser(this, it)
                        UserRepository.updateUserRoleData()
                    }
                }, HttpErrorConsumer(AuthenticatePhoneErrorHandler))
        // The subscription is registered with the activity through addTo.
        subscribe?.addTo(this)
    }

    /**
     * Creates the quick login component and starts its initialization. Its listener sends two
     * analytics events, forwards a success token to authenticatePhone, and shows or hides the
     * quick login row depending on whether initialization was abnormal.
     */
    private fun initQuickLogin() {
        quickLogin = QuickLoginComponents(
                this,
                object : IQuickLoginListener {
                    override fun clickOtherLogin() {
                        SensorsUtils.app_change_login_methods()
                    }

                    override fun quickLoginSuccess(token: String?) {
                        authenticatePhone(token)
                    }

                    override fun checkInitAbnormal(abnormal: Boolean) {
                        if (abnormal) {
                            findViewById<LinearLayout>(R.id.ll_one_login).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_one_login).visibility = View.VISIBLE
                            // Opens automatically only when the user did not arrive from a logout
                            // (the "LOGOUT" extra) and the session did not expire, so those users
                            // see the form first.
                            if (!intent.getBooleanExtra("LOGOUT", false) && !isOverdue) quickLogin?.showQuickLogin()
                        }
                    }

                    override fun showQuickLoginActivity() {
                        SensorsUtils.app_quick_login()
                    }
                }
        ).initQuickLogin()
    }

    private fun initView() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // 初始化协议
        initAgreementView()
        // Both watchers recompute the login button's look after every edit to either field.
        findViewById<EditText>(R.id.edit_cellphone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                setBtnLoginStatus()
            }
        })
        findViewById<EditText>(R.id.edit_captcha).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                setBtnLoginStatus()
            }
        })

        // Clearing the phone field also greys the login button through the text watcher.
        findViewById<ImageView>(R.id.img_close).setOnAvoidMultipleClickListener {
            findViewById<EditText>(R.id.edit_cellphone).setText("")
        }

        // Finishes after switching screens, so going back does not return here.
        findViewById<TextView>(R.id.bt_other).setOnAvoidMultipleClickListener {
            AccountLoginActivity.start(this)
            finish()
        }

        // Request code 16 must match the check in onActivityResult.
        findViewById<LinearLayout>(R.id.ll_area_code).setOnClickListener {
            val intent = Intent(this, CityPickerActivity::class.java)
            startActivityForResult(intent, 16)
        }

        // Both captcha buttons share checkSmsAgreement; the "sms" or "voice" type is passed
        // through to getVerification.
        findViewById<TextView>(R.id.bt_captcha).setOnAvoidMultipleClickListener {
            checkSmsAgreement("sms")
        }

        findViewById<TextView>(R.id.tv_voice_captcha).setOnAvoidMultipleClickListener {
            checkSmsAgreement("voice")
        }

        // Returns silently when either field is empty, shows a toast if the agreement is unticked,
        // and otherwise verifies the captcha.
        findViewById<TextView>(R.id.btn_login).setOnAvoidMultipleClickListener {
            if (TextUtil.isEmpty(findViewById<EditText>(R.id.edit_captcha).text) ||
                    TextUtil.isEmpty(findViewById<EditText>(R.id.edit_cellphone).text)) {
                return@setOnAvoidMultipleClickListener
            }
            if (!checkAgreement()) return@setOnAvoidMultipleClickListener
            verifyCaptcha()
        }

        findViewById<TextView>(R.id.btn_wechat).setOnAvoidMultipleClickListener {
            // The WeChat and QQ buttons stop with a toast when their app package is not installed.
            if (!AppUtils.isAppInstalled(this, "com.tencent.mm")) {
                BHToastUtil.show("请先安装微信")
                return@setOnAvoidMultipleClickListener
            }
            // Must be set before snsLogin so the result handler can record this platform.
            shareMedia = SHARE_MEDIA.WEIXIN
            LoginHelper.snsLogin(this, SHARE_MEDIA.WEIXIN, jsonCallback)
        }

        findViewById<TextView>(R.id.btn_qq).setOnAvoidMultipleClickListener {
            if (!AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                BHToastUtil.show("请先安装QQ")
                return@setOnAvoidMultipleClickListener
            }
            shareMedia = SHARE_MEDIA.QQ
            LoginHelper.snsLogin(this, SHARE_MEDIA.QQ, jsonCallback)

        }


        findViewById<TextView>(R.id.btn_weibo).setOnAvoidMultipleClickListener {
            shareMedia = SHARE_MEDIA.SINA
            LoginHelper.snsLogin(this, SHARE_MEDIA.SINA, jsonCallback)
        }
        // Flips the flag, refreshes the button look, then updates the icon.
        findViewById<ImageView>(R.id.img_agreement).setOnClickListener() {
            isAgreementCheck = !isAgreementCheck
            setBtnLoginStatus()
            changeAgreeStatus(isAgreementCheck)
        }
    }

    /**
     * Asks the server about the agreement state for this phone number and hands the answer to
     * block through UserAgreementConsumer. Errors go to a default HttpErrorConsumer, and the
     * subscription is bound with addToOwner.
     */
    private fun checkAgreementToNetwork(cellPhone: String, block: (Boolean) -> Unit) {
        PassportRepository.userAgreements(cellPhone)
                .subscribe(UserAgreementConsumer(block), HttpErrorConsumer())
                .addToOwner(this)
    }

    /**
     * Colors the two bracketed titles and makes them tappable. Each key must appear verbatim in
     * the text, because indexOf would return -1 and setSpan rejects a negative start.
     */
    private fun initAgreementView() {
        val textAgreementView = "我已查看并同意青柠生活的《用户协议》和《青柠生活隐私政策》"
        // 需要变色的字符串
        val keyOne = "《用户协议》"
        val keyTwo = "《青柠生活隐私政策》"


        val spanBuilder = SpannableStringBuilder(textAgreementView)
        // 设置字体前景色
        spanBuilder.setSpan(ForegroundColorSpan(MyApplication.getContext().resources.getColor(R.color.common_color_00C4B3)),
                textAgreementView.indexOf(keyOne), (textAgreementView.indexOf(keyOne) + keyOne.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 设置字体前景色
        spanBuilder.setSpan(ForegroundColorSpan(MyApplication.getContext().resources.getColor(R.color.common_color_00C4B3)),
                textAgreementView.indexOf(keyTwo), (textAgreementView.indexOf(keyTwo) + keyTwo.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // ClickableSpan receives taps only with LinkMovementMethod; the transparent highlight
        // removes the tap background.
        findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        spanBuilder.setSpan(TextUserAgreement(), textAgreementView.indexOf(keyOne), (textAgreementView.indexOf(keyOne) +
                keyOne.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanBuilder.setSpan(TextPrivacyAgreement(), textAgreementView.indexOf(keyTwo), (textAgreementView.indexOf(keyTwo) +
                keyTwo.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.tv_agreement).text = spanBuilder
    }


    /**
     * Shows the agreement toast and returns false when unticked.
     */
    private fun checkAgreement(): Boolean {
        return if (!isAgreementCheck) {
            toast("您需要先同意《用户协议》和《青柠生活隐私政策》")
            false
        } else {
            true
        }
    }

    /**
     * 修改登录按钮状态
     */
    private fun setBtnLoginStatus() {
        // The button turns green only when both fields are non-empty and the agreement is ticked.
        // Only the look changes, because the click handler repeats its own checks.
        if (!TextUtil.isEmpty(findViewById<EditText>(R.id.edit_captcha).text) &&
                !TextUtil.isEmpty(findViewById<EditText>(R.id.edit_cellphone).text)
                && isAgreementCheck) {
            findViewById<TextView>(R.id.btn_login).setBackgroundResource(R.drawable.bg_btn_green)
            findViewById<TextView>(R.id.btn_login).setTextColor(Color.WHITE)
        } else {
            findViewById<TextView>(R.id.btn_login).setBackgroundResource(R.drawable.bg_btn_gray)
            findViewById<TextView>(R.id.btn_login).setTextColor(Color.parseColor("#A8ACBC"))
        }


    }


    fun getCaptcha(type: String) {
        val number = findViewById<EditText>(R.id.edit_cellphone).text.toString()
        // The number is sent untrimmed, unlike in verifyCaptcha.
        PassportApi.getVerification("+$areaCode$number", type, this, object : JsonCallback() {
            override fun ok(resp: JSONObject?) {
                super.ok(resp)
                // A null response leaves the token and the countdown untouched.
                if (resp == null) return
                // org.json's getString throws if "token" is missing, and then the countdown does
                // not start.
                token = resp.getString("token")
                runTimer()
                if (type == "voice") {
                    BHToastUtil.show("语音验证码已发送")
                }
            }
        })
    }

    /**
     * Trims both inputs, validates them, and shows loading. It checks the captcha with the stored
     * token, and only a successful check goes on to login. On failure the loading is dismissed
     * here; on success it stays up until login finishes.
     */
    private fun verifyCaptcha() {
        var cellPhone = findViewById<EditText>(R.id.edit_cellphone).text.toString()
        cellPhone = cellPhone.trim()
        // Only area code 86 gets the format check; other codes reach only the emptiness check
        // below.
        if (areaCode == "86" && !TextUtil.isPhoneNumber(cellPhone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        if (TextUtil.isEmpty(cellPhone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        var captcha = findViewById<EditText>(R.id.edit_captcha).text.toString()
        captcha = captcha.trim()
        if (TextUtils.isEmpty(captcha)) {
            BHToastUtil.show(R.string.mobile_check_null_captcha)
            return
        }
        ProgressHUD.showLoading(this)
        val finalCellPhone = "+$areaCode$cellPhone"
        val finalCaptcha = captcha
        // Passes the trimmed captcha, the same value that finalCaptcha forwards to login.
        PassportApi.checkCellphoneCaptcha(this, finalCellPhone, captcha, token, object : JsonCallback() {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                login(finalCellPhone, finalCaptcha)
            }

            override fun fail(message: String?) {
                super.fail(message)
                ProgressHUD.dismiss()
            }
        })
    }

    /**
     * Posts the phone login, saves the returned user, stores TYPE_LAST_LOGIN_BOOHEE and refreshes
     * role data. onFinish dismisses the loading shown in verifyCaptcha.
     */
    private fun login(cellPhone: String, captcha: String) {
        PassportApi.postPhoneLogin(cellPhone, captcha, token, this, object : JsonCallback() {
            override fun ok(`object`: JSONObject?) {
                super.ok(`object`)
                AccountUtils.saveUser(activity, `object`)
                UserRepository.setLastLoginType(TYPE_LAST_LOGIN_BOOHEE)
                UserRepository.updateUserRoleData()
            }

            override fun onFinish() {
                super.onFinish()
                ProgressHUD.dismiss()
            }
        })
    }

    /**
     * Pending ticks are removed first, so a second request restarts the count instead of running
     * two chains. With two chains, each tick reposts one more message and the count would fall by
     * two every second.
     */
    private fun runTimer() {
        mNumber = 60
        setCaptchaBtnEnable(false)
        mCheckHandler.removeMessages(updateTime)
        mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000)
    }

    private fun setCaptchaBtnEnable(enable: Boolean) {
        findViewById<TextView>(R.id.bt_captcha).isEnabled = enable
        if (enable) {
            findViewById<TextView>(R.id.bt_captcha).text = "获取验证码"
        } else {
            findViewById<TextView>(R.id.bt_captcha).text = "$mNumber" + "秒"
        }
    }


    /**
     * Trace: the tick that takes mNumber from 1 to 0 re-enables both captcha buttons and posts
     * nothing more. Any larger value disables them and schedules the next tick after 1000 ms.
     */
    private fun refreshTimeView() {
        if (mNumber <= 0) {
            findViewById<TextView>(R.id.tv_voice_captcha).isEnabled = true
            mCheckHandler.removeMessages(updateTime)
            setCaptchaBtnEnable(true)
        } else {
            findViewById<TextView>(R.id.tv_voice_captcha).isEnabled = false
            mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000)
            setCaptchaBtnEnable(false)
        }
    }

    /**
     * Removes pending ticks so none touch the views after destruction, and releases the share API.
     */
    override fun onDestroy() {
        super.onDestroy()
        OnePreference.setNeedLogin(true)
        mCheckHandler.removeMessages(updateTime)
        UMShareAPI.get(this).release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Uses data!! and the "city" extra, which the picker is expected to return with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 16) {
            areaCode(data!!.getSerializableExtra("city") as CityBean)
        }
        try {
            // Every result is also forwarded to the share API for social login. Its exceptions are
            // logged rather than rethrown.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            Helper.showLog("第三方登陆报错 " + e.message)
        }

    }

    /**
     * Shows "+code" and keeps dealLayout visible only for 86. INVISIBLE keeps its space, so the
     * layout does not shift.
     */
    private fun areaCode(city: CityBean) {
        areaCode = city.phoneCode
        findViewById<TextView>(R.id.tv_area_code).text = "+$areaCode"
        if (city.phoneCode == "86") {
            findViewById<LinearLayout>(R.id.dealLayout).isEnabled = true
            findViewById<LinearLayout>(R.id.dealLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.dealLayout).isEnabled = false
            findViewById<LinearLayout>(R.id.dealLayout).visibility = View.INVISIBLE
        }

    }

    /**
     * Maps the platform to its stored code; null or any other media records nothing.
     */
    private fun setLastLoginType() {
        if (shareMedia != null) {
            when (shareMedia) {
                SHARE_MEDIA.QQ -> UserRepository.setLastLoginType(TYPE_LAST_LOGIN_QQ)
                SHARE_MEDIA.SINA -> UserRepository.setLastLoginType(TYPE_LAST_LOGIN_WEIBO)
                SHARE_MEDIA.WEIXIN -> UserRepository.setLastLoginType(TYPE_LAST_LOGIN_WECHAT)
                else -> {
                }
            }
        }
    }

    /**
     * Refreshes the "last used" markers each time the screen comes back into view.
     */
    override fun onResume() {
        super.onResume()
        showLastLoggedUI()
    }

    /**
     * Shows at most one marker. TYPE_LAST_LOGIN_BOOHEE, or any code outside the three compared
     * here, hides all of them.
     */
    private fun showLastLoggedUI() {
        val typeLastLogin = UserRepository.getLastLoginType()
        findViewById<TextView>(R.id.tv_weibo_logged).visibility = if (typeLastLogin == TYPE_LAST_LOGIN_WEIBO) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_wechat_logged).visibility = if (typeLastLogin == TYPE_LAST_LOGIN_WECHAT) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_qq_logged).visibility = if (typeLastLogin == TYPE_LAST_LOGIN_QQ) View.VISIBLE else View.GONE
    }

    /**
     * Opens the user agreement page in WebActivity and draws the link underlined in its own color.
     */
    private inner class TextUserAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            WebActivity.start(this@PhoneLoginActivity, null, "https://app.example/store/pages/user_privacy")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#00CDA2")
            ds.isUnderlineText = true
        }
    }

    private inner class TextPrivacyAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            WebActivity.start(this@PhoneLoginActivity, null, "https://app.example/store/pages/app_privacy")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#00CDA2")
            ds.isUnderlineText = true
        }
    }

    /**
     * On agree, the box is ticked, and the agreement is recorded through agreement() only if both
     * the request_token and request_userKey configuration values are non-empty. block then runs in
     * either case.
     */
    fun showPrivacyDialogFragment(block: () -> Unit) {
        PrivacyDialogFragment
                .newInstance()
                .setOnPrivacyAgreeListener(object : PrivacyDialogFragment.AgreeClickListener {
                    override fun onAgreeClickListener() {
                        // 无 token 点确定 只切换选择状态
                        changeAgreeStatus(true)
                        if (!TextUtils.isEmpty(AppBuild.getConfiguration("request_token")) &&
                                !TextUtils.isEmpty(AppBuild.getConfiguration("request_userKey"))) {
                            // 勾选协议
                            agreement()
                        }
                        block.invoke()
                    }
                })
                .show(supportFragmentManager, "privacyDialogFragment")
    }

    /**
     * 勾选用户协议
     */
    private fun agreement() {
        // Marks the agreement locally, then sends agreement_state "1"; any exception is printed
        // instead of propagated.
        try {
            UserRepository.setAgreement()
            RecordApi.updateUsersChangeProfile(applicationContext,
                    "agreement_state", "1", AgreementCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 修改当前同意状态
     */
    fun changeAgreeStatus(isAgree: Boolean) {
        // Sets the flag and the icon together but does not refresh the login button's look.
        if (isAgree) {
            isAgreementCheck = true
            findViewById<ImageView>(R.id.img_agreement).setImageResource(R.drawable.shop_add_clock_complete)
        } else {
            isAgreementCheck = false
            findViewById<ImageView>(R.id.img_agreement).setImageResource(R.drawable.ic_login_undone)
        }
    }

    /**
     * 检查发送短信前的协议
     */
    private fun checkSmsAgreement(type: String) {
        // Uses the same validation as verifyCaptcha. When the agreement is unticked, the server is
        // asked first, and SmsAgreementCallback receives the type to request.
        val number = findViewById<EditText>(R.id.edit_cellphone).text.toString()
        if (areaCode == "86" && !TextUtil.isPhoneNumber(number)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        if (TextUtil.isEmpty(number)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        if (isAgreementCheck) {
            getCaptcha(type)
        } else {
            checkAgreementToNetwork(number, SmsAgreementCallback(this, type))
        }
    }

    companion object {

        /**
         * Codes stored by UserRepository.setLastLoginType and compared in showLastLoggedUI.
         */
        const val TYPE_LAST_LOGIN_WEIBO = 0
        const val TYPE_LAST_LOGIN_WECHAT = 1
        const val TYPE_LAST_LOGIN_QQ = 2
        const val TYPE_LAST_LOGIN_BOOHEE = 3

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PhoneLoginActivity::class.java))
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, such as the
         * application context.
         */
        @JvmStatic
        fun startNewTask(context: Context) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

    }
}

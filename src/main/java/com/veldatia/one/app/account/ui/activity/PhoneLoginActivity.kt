/*
 * Runs the login screen, which offers one-click carrier login, SMS or voice captcha login, WeChat,
 * QQ and Weibo login, a visitor entry and a switch to account login. Each login path other than
 * visitor entry ends in AccountUtils.saveUser and UserRepository.updateUserRoleData, and records a
 * last-login type that showLastLoggedUI reads on every resume to mark the method used before.
 * Captcha login runs in order: getCaptcha stores a server token and starts a 60-second countdown,
 * then verifyCaptcha checks the code and login posts it with that same token. Most actions are
 * gated on the agreement checkbox, and onResume requests an anonymous visitor token whenever the
 * stored token is empty.
 */
package com.veldatia.one.app.account.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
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
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppBuild
import com.veldatia.core.app.AppManager
import com.veldatia.core.http.ErrorTipsData
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Coder
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.progresshud.ProgressHUD
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.home.helper.showErrorTipsDialog
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.app.launch.manager.OneClickLoginConfig
import com.veldatia.one.app.sdk.annotations.SDKAnnotation
import com.veldatia.one.datalayer.PassportRepository
import com.veldatia.one.datalayer.http.api.PassportApi
import com.veldatia.one.model.city.CityBean
import com.veldatia.one.utils.LoginHelper
import com.github.florent37.viewanimator.ViewAnimator
import com.belnofen.account_library.quick_login.IQuickLogin
import com.belnofen.account_library.quick_login.IQuickLoginListener
import com.belnofen.account_library.quick_login.QuickLoginComponents
import com.belnofen.common_library.account.checkVisitor
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.AnonymousResp
import com.belnofen.common_library.model.account.AnonymousBody
import com.veldatia.one.model.User
import com.belnofen.common_library.model.other.QuickLoginUserResponse
import com.belnofen.common_library.net.HttpsCheck
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.repository.CaptainRepository
import com.belnofen.common_library.utils.getBooheeAgreement
import com.belnofen.common_library.utils.getBooheePrivacy
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import java.util.Calendar
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_phone_login.*
import org.json.JSONObject

/**
 * Registered with ARouter under this path, which is how the isOverdue extra reaches the field
 * below.
 */
@Route(path = "/account/account_login")
@SDKAnnotation(name = "PhoneLoginActivity")
class PhoneLoginActivity : BaseActivity() {

    //是否同意协议
    private var isAgreementCheck = false
    // 授权登录类型
    private var shareMedia: SHARE_MEDIA? = null
    /**
     * Token returned by the captcha request in getCaptcha. It stays empty until a code has been
     * sent, and verifyCaptcha and login both pass it back to the server.
     */
    private var token = ""
    /**
     * Dialing prefix without the plus sign. It changes only through the city picker result, and
     * the value 86 turns on the stricter phone-number check.
     */
    private var areaCode = "86"

    /**
     * Shared by the WeChat, QQ and Weibo logins. On success it drops any visitor token and user
     * key before handing the response to thirdLoginSuccess, and it always hides the progress HUD
     * when the request finishes.
     */
    private val jsonCallback = object : OkHttpCallback() {
        override fun ok(jsonObject: JSONObject) {
            super.ok(jsonObject)
            clearVisitor()
            thirdLoginSuccess(jsonObject)
        }

        override fun onFinish() {
            super.onFinish()
            ProgressHUD.dismiss()
        }
    }

    /**
     * Seconds left on the captcha countdown. runTimer resets it to 60 and each handler message
     * lowers it by one.
     */
    private var mNumber = 60
    /**
     * Each delayed message lowers the counter and calls refreshTimeView, which posts the next
     * message while time remains. After runTimer the button goes 60秒, 59秒, and so on, and is
     * re-enabled when it reaches 0, about sixty seconds later.
     */
    private var mCheckHandler: Handler = Handler(Handler.Callback {
        mNumber--
        refreshTimeView()
        false
    })
    /**
     * What identifies countdown messages, so runTimer, refreshTimeView and onDestroy can cancel
     * pending ticks.
     */
    private val updateTime = 0x110

    /**
     * Set by ARouter.inject in onCreate from the extra of the same name. When true, a toast is
     * shown and the automatic one-click login prompt is suppressed.
     */
    @Autowired(name = "isOverdue")
    @JvmField
    var isOverdue: Boolean = false

    private var quickLogin: IQuickLogin? = null


    /**
     * 三方登录成功
     *
     * @param obj
     */
    private fun thirdLoginSuccess(obj: JSONObject?) {
        // A null response leaves the screen unchanged. A response whose user object fails to parse
        // also does nothing, and the last-login type is then not recorded.
        if (null == obj) {
            return
        }
        val userInfoJsonObj = obj.optJSONObject("user")
        val user = FastJsonUtils.fromJson(userInfoJsonObj, User::class.java)
        val passportToken = obj.optString("token")
        if (null != user) {
            // Server flag. Together with an empty cellphone on the user, it routes to the
            // phone-binding page instead of finishing login.
            val showBingCell = obj.optBoolean("check_cellphone_binding")

            if (TextUtils.isEmpty(user.cellphone) && showBingCell) { // 进入绑定手机页面
                // The full response is kept in the configurator and the user is passed on
                // serialized with the passport token, so the binding page can finish the login
                // that is left incomplete here.
                AppBuild.getConfigurator().withLoginJsonObject(obj)
                val userString = FastJsonUtils.toJson(user)
                LoginBindPhoneActivity.start(this@PhoneLoginActivity, userString, passportToken)
            } else {// 保存相关数据 同步数据
                AccountUtils.saveUser(this, obj)
                UserRepository.updateUserRoleData()
            }
            // Runs on both branches. It records the platform chosen in loginWechat, loginQQ or
            // loginWeibo even when binding is still pending.
            setLastLoginType()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        // Must run before isOverdue is read below, because injection fills that field.
        ARouter.getInstance().inject(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // When checkVisitor reports false, all stored user data is cleared before the screen is
        // set up.
        if (!checkVisitor()) {
            UserRepository.clearAll()
        }

        // Runs after setContentView, because its listener changes the one-click views once the
        // quick-login component finishes initialising.
        initQuickLogin()

        // 隐藏工具栏
        hideToolBar()

        // Paired with setNeedLogin(true) in onDestroy, so the flag is false only while this screen
        // exists.
        OnePreference.setNeedLogin(false)
        initView()

        //如果登录状态已过期，直接跳转登录页面的话，给一个toast提示
        if (isOverdue) {
            BHToastUtil.show("您的登录状态已过期，请重新登录")
        }

        OnePreference.setAutoPlayVideo(false)
        // Shows the loading indicator, then opens the one-click prompt. The prompt is only present
        // when initQuickLogin created the component.
        ll_one_login.setOnAvoidMultipleClickListener {
            showLoading()
            quickLogin?.showQuickLogin()
        }

        HttpsCheck.checkServer(true)
    }

    private fun authenticatePhone(quickLoginToken: String?) {
        // Skips the request when the screen is closing or the quick-login token is null.
        if (isFinishing) {
            return
        }
        if (quickLoginToken == null) {
            return
        }
        val disposable = PassportRepository.authenticatePhone(quickLoginToken)
            .subscribe(
                Consumer<QuickLoginUserResponse> {
                    // Checked again on success because the request is asynchronous. Type 6 is the
                    // value showLastLoggedUI and checkInitAbnormal treat as one-click login.
                    if (!isFinishing) {
                        UserRepository.setLastLoginType(6)
                        AccountUtils.saveUser(this, it)
                        UserRepository.updateUserRoleData()
                    }
                },
                HttpErrorConsumer {
                }
            )
        // Ties the subscription to this activity through addTo.
        disposable?.addTo(this)
    }

    private fun initQuickLogin() {
        // When the feature flag is off, no component is created, quickLogin stays null and the
        // one-click button does nothing beyond showing loading.
        if (OneClickLoginConfig.showOneClickLogin) {
            // Drops any visitor token and user key. onResume then finds the token empty and
            // requests a fresh anonymous one.
            clearVisitor()
            Helper.showLog("奇数出现一键登录")
            quickLogin = QuickLoginComponents(
                this, object : IQuickLoginListener {
                    override fun clickOtherLogin() {
                        SensorsUtils.app_change_login_methods()
                    }

                    override fun showQuickLoginActivity() {
                        SensorsUtils.app_quick_login()
                        SensorsUtils.app_initialize_quick_login("1")
                    }

                    // Hides the one-click entry if initialisation failed. Otherwise it shows the
                    // entry and opens the prompt by itself only when there is no previous login
                    // (-1) or the previous one was one-click (6). That happens only if the screen
                    // was not opened with the LOGOUT extra, the session did not expire, and the
                    // activity is not finishing. Any other last-login type shows the entry without
                    // opening it.
                    override fun checkInitAbnormal(hasAbnormal: Boolean) {
                        if (hasAbnormal) {
                            ll_one_login.visibility = View.GONE
                        } else {
                            ll_one_login.visibility = View.VISIBLE
                            if (UserRepository.getLastLoginType() == -1) {
                                img_one_login.visibility = View.GONE
                                if (!intent.getBooleanExtra("LOGOUT", false) && !isOverdue && !isFinishing) {
                                    quickLogin?.showQuickLogin()
                                }
                            } else if (6 == UserRepository.getLastLoginType()) {
                                img_one_login.visibility = View.VISIBLE
                                if (!intent.getBooleanExtra("LOGOUT", false) && !isOverdue && !isFinishing) {
                                    quickLogin?.showQuickLogin()
                                }
                            }
                        }
                    }

                    override fun quickLoginSuccess(quickLoginToken: String?) {
                        authenticatePhone(quickLoginToken)
                    }

                }
            ).initQuickLogin()
        } else {
            // Both analytics calls still fire with "0", so sessions without one-click login are
            // reported too.
            SensorsUtils.app_quick_login()
            SensorsUtils.app_initialize_quick_login("0")
            Helper.showLog("偶数不出现一键登录")
        }
    }

    /**
     * Empties the token and user key. postAnonymous treats an empty token as the signal to request
     * a new visitor identity.
     */
    private fun clearVisitor() {
        UserRepository.setToken("")
        UserRepository.setUserKey("")
    }

    /**
     * Runs on every onResume but does work only when no token is stored. It marks the cached user
     * as anonymous, then posts the device IMEI, the current time in seconds, and that time joined
     * to a fixed suffix and Base64-encoded. A non-empty returned token is stored as a logged-out
     * visitor. Loading is dismissed on success and on error.
     */
    private fun postAnonymous() {
        if (!TextUtils.isEmpty(UserRepository.getToken())) return
        showLoading()
        UserRepository.getUser().is_anonymous = true
        val instance = Calendar.getInstance()
        val time1 = instance.timeInMillis / 1000
        val encodeStr = "${time1}qingyou"
        val encodeBySE64 = Coder.encryptBASE64(encodeStr.toByteArray())
        val e = String(encodeBySE64)
        val body = AnonymousBody(AppUtils.getIMEI(), e, time1)
        val disposable = CaptainRepository.postAnonymous(body)
                .subscribe(
                        Consumer<AnonymousResp> {
                            if (!TextUtils.isEmpty(it.token)) {
                                UserRepository.setLoginStatus(false)
                                UserRepository.setToken(it.token)
                                UserRepository.setUserKey(it.user_key)
                            }
                            dismissLoading()
                        },
                        HttpErrorConsumer {
                            dismissLoading()
                        }
                )
        disposable.addTo(this)
    }

    /**
     * Used by the visitor button. When fetching the profile finishes, it closes any open
     * MainActivity before AccountUtils.login, so a single main screen remains. The profile value
     * itself is not used.
     */
    private fun getUserProfile() {
        AccountUtils.getUser(this, object : AccountUtils.OnGetUserProfile {
            override fun onGetUserProfile(user: User?) {

            }

            override fun onGetUserProfileFinish() {
                dismissLoading()
                if (AppManager.getAppManager().isOpenActivity(MainActivity::class.java)) {
                    AppManager.getAppManager().finishActivity(MainActivity::class.java)
                }
                AccountUtils.login(this@PhoneLoginActivity)
            }
        })
    }


    private fun initView(){
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        initAgreementView()
        // Visitor entry also requires the agreement checkbox.
        tv_visitor.setOnAvoidMultipleClickListener {
            if (isAgreementCheck) {
                getUserProfile()
            } else {
                tips()
            }
        }

        // Both watchers recompute the login button style after every edit.
        edit_cellphone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                setBtnLoginStatus()
            }
        })

        edit_captcha.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                setBtnLoginStatus()
            }

        })

        img_close.setOnAvoidMultipleClickListener { edit_cellphone.setText("") }

        // Switching to account login drops the visitor token first and closes this screen.
        bt_other.setOnAvoidMultipleClickListener {
            clearVisitor()
            AccountLoginActivity.start(this)
            finish()
        }

        // Request code 16 is matched in onActivityResult to read the chosen CityBean.
        ll_area_code.setOnClickListener {
            val intent = Intent(this@PhoneLoginActivity, CityPickerActivity::class.java)
            startActivityForResult(intent, 16)
        }

        // The agreement check happens inside checkSmsAgreement, after the phone number is
        // validated.
        bt_captcha.setOnAvoidMultipleClickListener {
            checkSmsAgreement("sms")
        }

        // Checks the agreement here and again inside checkSmsAgreement, so the toast and shake
        // come before any phone validation message.
        tv_voice_captcha.setOnAvoidMultipleClickListener  {
            if (isAgreementCheck) {
                checkSmsAgreement("voice")
            } else {
                tips()
            }
        }

        // Empty captcha or phone input ignores the tap silently. The grey style from
        // setBtnLoginStatus is the only feedback.
        btn_login.setOnAvoidMultipleClickListener {
            if (TextUtil.isEmpty(edit_captcha.text)) {
                return@setOnAvoidMultipleClickListener
            } else if (TextUtil.isEmpty(edit_cellphone.text)) {
                return@setOnAvoidMultipleClickListener
            }
            if (isAgreementCheck) {
                verifyCaptcha()
            } else {
                tips()
            }
        }

        // WeChat and QQ require their client app, checked by package name. Weibo has no such
        // check.
        btn_wechat.setOnAvoidMultipleClickListener {
            if (!AppUtils.isAppInstalled(this, "com.tencent.mm")) {
                BHToastUtil.show("请先安装微信")
                return@setOnAvoidMultipleClickListener
            }
            if (isAgreementCheck) {
                loginWechat()
            } else {
                tips()
            }
        }

        btn_qq.setOnAvoidMultipleClickListener {
            if (!AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                BHToastUtil.show("请先安装QQ")
                return@setOnAvoidMultipleClickListener
            }
            if (isAgreementCheck) {
                loginQQ()
            } else {
                tips()
            }
        }

        btn_weibo.setOnAvoidMultipleClickListener {
            if (isAgreementCheck) {
                loginWeibo()
            } else {
                tips()
            }
        }

        // Toggles the flag, restyles the login button, then updates the checkbox image.
        // changeAgreeStatus writes back the same value.
        img_agreement.setOnClickListener {
            isAgreementCheck = !isAgreementCheck
            setBtnLoginStatus()
            changeAgreeStatus(isAgreementCheck)
        }
    }

    // 微信登陆
    private fun loginWechat() {
        // shareMedia is set before the SDK call so thirdLoginSuccess can record which platform
        // succeeded. An unconfigured platform only shows a retry toast.
        val config = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN)
        if (config.isConfigured) {
            shareMedia = SHARE_MEDIA.WEIXIN
            LoginHelper.snsLogin(this@PhoneLoginActivity, SHARE_MEDIA.WEIXIN,
                jsonCallback)
        } else {
            BHToastUtil.show("稍后重试")
        }
    }

    // QQ登陆
    private fun loginQQ() {
        val config = PlatformConfig.getPlatform(SHARE_MEDIA.QQ)
        if (config.isConfigured) {
            shareMedia = SHARE_MEDIA.QQ
            LoginHelper.snsLogin(this@PhoneLoginActivity, SHARE_MEDIA.QQ,
                jsonCallback)
        } else {
            BHToastUtil.show("稍后重试")
        }
    }

    // 微博登陆
    private fun loginWeibo() {

        val config = PlatformConfig.getPlatform(SHARE_MEDIA.SINA)

        if (config.isConfigured) {
            shareMedia = SHARE_MEDIA.SINA
            LoginHelper.snsLogin(this@PhoneLoginActivity,
                SHARE_MEDIA.SINA, jsonCallback)
        } else {
            BHToastUtil.show("稍后重试")
        }
    }

    private fun initAgreementView() {
        val agreementStr = "我已查看并同意青柚生活的《用户协议》和《青柚生活隐私政策》"
        val spannableStringAgreement = SpannableStringBuilder(agreementStr)
        val colorBlue1 = MyApplication.getContext().resources.getColor(
            R.color.common_color_00C4B3
        )
        // Offsets are character indexes into agreementStr, with the end index exclusive. 12..18
        // covers 《用户协议》 and 19..29 runs to the end of the 29-character string. Changing the text
        // means moving these offsets and the matching ClickableSpan ranges below.
        spannableStringAgreement.setSpan(
            ForegroundColorSpan(colorBlue1), 12, 18,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val colorBlue2 = MyApplication.getContext().resources.getColor(
            R.color.common_color_00C4B3
        )
        spannableStringAgreement.setSpan(
            ForegroundColorSpan(colorBlue2), 19, 29,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without this movement method the ClickableSpans below would not receive taps. The
        // transparent highlight colour set later removes the press highlight.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance())
        spannableStringAgreement.setSpan(
            TextUserAgreement(), 12, 18,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringAgreement.setSpan(
            TextPrivacyAgreement(), 19, 29,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_agreement.highlightColor = Color.TRANSPARENT
        tv_agreement.setText(spannableStringAgreement)
    }

    /**
     * Opens the user agreement page and reports the click to analytics. updateDrawState draws the
     * link in main_color and underlined.
     */
    private inner class TextUserAgreement : ClickableSpan() {

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            WebActivity.start(this@PhoneLoginActivity, null, getBooheeAgreement())
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(
                MyApplication.getContext(),
                R.color.main_color
            )
            ds.isUnderlineText = true
        }
    }

    /**
     * Same as TextUserAgreement, but opens the privacy policy page.
     */
    private inner class TextPrivacyAgreement : ClickableSpan() {

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            WebActivity.start(this@PhoneLoginActivity, null, getBooheePrivacy())
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(
                MyApplication.getContext(),
                R.color.main_color
            )
            ds.isUnderlineText = true
        }
    }

    /**
     * Only changes appearance. The button turns green only when captcha and phone are both
     * non-empty and the agreement is checked. Taps are still validated by the click handler.
     */
    private fun setBtnLoginStatus() {
        if (TextUtil.isEmpty(edit_captcha.text)) {
            btn_login.setBackgroundResource(R.drawable.bg_btn_gray)
            btn_login.setTextColor(Color.parseColor("#A8ACBC"))
            return
        } else if (TextUtil.isEmpty(edit_cellphone.text)) {
            btn_login.setBackgroundResource(R.drawable.bg_btn_gray)
            btn_login.setTextColor(Color.parseColor("#A8ACBC"))
            return
        } else if (!isAgreementCheck) {
            btn_login.setBackgroundResource(R.drawable.bg_btn_gray)
            btn_login.setTextColor(Color.parseColor("#A8ACBC"))
            return
        }
        btn_login.setBackgroundResource(R.drawable.bg_btn_green)
        btn_login.setTextColor(Color.WHITE)
    }

    private fun getCaptcha(type: String) {
        val cellphone = edit_cellphone.text.toString()
        // The number sent is "+", the area code and the raw input, e.g. areaCode 86 and input
        // 13800000000 give +8613800000000. On success the returned token is kept for verification
        // and the countdown starts. Only voice codes get a confirmation toast.
        PassportApi.getVerification("+$areaCode$cellphone",
            type, this, object : OkHttpCallback() {
                override fun ok(resp: JSONObject?) {
                    super.ok(resp)
                    if (resp != null) {
                        token = resp.getString("token")
                        runTimer()
                        if (type == "voice") {
                            BHToastUtil.show("语音验证码已发送")
                        }
                    }
                }
            })
    }

    private fun verifyCaptcha() {
        val cellphone = edit_cellphone.text.toString().trim()
        // With code 86 the number must pass isPhoneNumber. Any other code only needs non-empty
        // input.
        if (areaCode == "86" && !TextUtil.isPhoneNumber(cellphone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        } else if (TextUtil.isEmpty(cellphone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }

        val captcha = edit_captcha.text.toString().trim()
        if (TextUtils.isEmpty(captcha)) {
            BHToastUtil.show(R.string.mobile_check_null_captcha)
            return
        }
        // The HUD stays up through both requests. fail dismisses it if the captcha check fails,
        // and otherwise login's onFinish dismisses it.
        ProgressHUD.showLoading(this)
        val cellphoneCode = "+$areaCode$cellphone"
         PassportApi.checkCellphoneCaptcha(this,
             cellphoneCode, captcha, token, object : OkHttpCallback() {
                override fun ok(jsonObject: JSONObject) {
                    super.ok(jsonObject)
                    // Passes the same prefixed number and captcha on to the login request, along
                    // with the token kept by getCaptcha.
                    login(cellphoneCode, captcha)
                }

                override fun fail(message: String?) {
                    super.fail(message)
                    ProgressHUD.dismiss()
                }
            })
    }

    private fun login(cellphone: String, captcha: String) {
        PassportApi.postPhoneLogin(cellphone, captcha,
            token, this, object : OkHttpCallback() {
                override fun ok(obj: JSONObject?) {
                    super.ok(obj)
                    // Type 5 marks phone login for showLastLoggedUI.
                    UserRepository.setLastLoginType(5)
                    AccountUtils.saveUser(activity, obj)
                    UserRepository.updateUserRoleData()
                }

                override fun onFinish() {
                    super.onFinish()
                    ProgressHUD.dismiss()
                }
            })
    }

    private fun runTimer() {
        mNumber = 60
        setCaptchaBtnEnable(false)
        // Removing pending ticks first keeps repeated sends from running two countdown chains at
        // double speed.
        mCheckHandler.removeMessages(updateTime)
        mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000L)
    }

    @SuppressLint("SetTextI18n")
    private fun setCaptchaBtnEnable(enable: Boolean) {
        bt_captcha.isEnabled = enable
        if (enable) {
            bt_captcha.text = "获取验证码"
        } else {
            bt_captcha.text = mNumber.toString() + "秒"
        }
    }

    /**
     * At zero it re-enables both captcha buttons and stops. Otherwise it keeps voice captcha
     * disabled, schedules the next one-second tick and shows the remaining seconds.
     */
    private fun refreshTimeView() {
        if (mNumber <= 0) {
            tv_voice_captcha.isEnabled = true
            mCheckHandler.removeMessages(updateTime)
            setCaptchaBtnEnable(true)
        } else {
            tv_voice_captcha.isEnabled = false
            mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000L)
            setCaptchaBtnEnable(false)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Restores the flag cleared in onCreate, cancels any pending countdown tick so it cannot
        // touch views after destruction, and releases the share SDK held for this activity.
        OnePreference.setNeedLogin(true)
        mCheckHandler.removeMessages(updateTime)
        UMShareAPI.get(this).release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picker result changes the area code. Cancelling keeps the previous
        // one.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                16 -> {
                    val cityBean = data!!.getSerializableExtra("city") as CityBean
                    areaCode(cityBean)
                }
            }
        }
        // Every result is forwarded to the share SDK, because third-party authorisation returns
        // through onActivityResult. Exceptions are logged rather than thrown.
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            Helper.showLog("第三方登陆报错 " + e.message)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun areaCode(cityBean: CityBean) {
        areaCode = cityBean.phoneCode
        tv_area_code.text = "+$areaCode"
        if (cityBean.phoneCode == "86") {
            dealLayout.isEnabled = true
            dealLayout.visibility = View.VISIBLE
        } else {
            dealLayout.isEnabled = false
            dealLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * 设置上次登陆类型
     */
    private fun setLastLoginType() {
        // Mapping read back by showLastLoggedUI: Weibo 0, WeChat 1, QQ 2. Other platforms record
        // nothing.
        if (shareMedia != null) {
            when (shareMedia) {
                SHARE_MEDIA.SINA -> UserRepository.setLastLoginType(
                    0
                )
                SHARE_MEDIA.QQ -> UserRepository.setLastLoginType(2)
                SHARE_MEDIA.WEIXIN -> UserRepository.setLastLoginType(1)
                else -> {

                }
            }
        }
    }

    /**
     * The indicator is refreshed on every resume, so a type saved by a login finished elsewhere
     * appears. postAnonymous then fetches a visitor token if none is stored.
     */
    override fun onResume() {
        super.onResume()
        showLastLoggedUI()
        postAnonymous()
    }

    /**
     * Hides every indicator, then shows at most one for the stored type. For 6 the marker appears
     * only if checkInitAbnormal already made the one-click entry visible.
     */
    private fun showLastLoggedUI() {
        tv_weibo_logged.visibility = View.GONE
        tv_wechat_logged.visibility = View.GONE
        tv_qq_logged.visibility = View.GONE
        img_pwd_login.visibility = View.GONE
        img_phone_login.visibility = View.GONE
        img_one_login.visibility = View.GONE

        when (UserRepository.getLastLoginType()) {
            0 -> tv_weibo_logged.visibility = View.VISIBLE
            1 -> tv_wechat_logged.visibility = View.VISIBLE
            2 -> tv_qq_logged.visibility = View.VISIBLE
            4 -> img_pwd_login.visibility = View.VISIBLE
            5 -> img_phone_login.visibility = View.VISIBLE
            6 ->{
                if(ll_one_login.visibility==View.VISIBLE) {
                    img_one_login.visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }
    }

    private fun changeAgreeStatus(isAgree: Boolean) {
        if (isAgree) {
            isAgreementCheck = true
            img_agreement.setImageResource(R.drawable.app_complete)
        } else {
            isAgreementCheck = false
            img_agreement.setImageResource(R.drawable.ic_login_undone)
        }
    }

    /**
     * Validates the number first, with the same 86 rule as verifyCaptcha but on untrimmed text.
     * With the agreement accepted, it drops the visitor token and requests the code, where key
     * selects "sms" or "voice".
     */
    private fun checkSmsAgreement(key:String) {
        val cellphone = edit_cellphone.text.toString()
        if (areaCode == "86" && !TextUtil.isPhoneNumber(cellphone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        } else if (TextUtil.isEmpty(cellphone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }

        if (isAgreementCheck) {
            clearVisitor()
            getCaptcha(key)
        } else {
            tips()
        }
    }

    /**
     * Shows the agreement toast and shakes the agreement row sideways in steps of ±10 and ±5
     * pixels over 600 ms to draw attention to it.
     */
    private fun tips() {
        BHToastUtil.show("登录/注册前请先阅读并同意相关协议")
        ViewAnimator.animate(ll_agreement)
            .translationX(10f, -10f, 10f, -10f, 5f, -5f)
            .duration(600).start()
    }

    /**
     * EventBus calls methods with this name on the main thread. It receives events only between
     * the register in onCreate and the unregister in onDestroy.
     */
    fun onEventMainThread(event: ErrorTipsData) {
        showErrorTipsDialog(event.message, event.scheme)
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PhoneLoginActivity::class.java))
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application,
         * start this screen.
         */
        @JvmStatic
        fun startNewTask(context: Context) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }



}

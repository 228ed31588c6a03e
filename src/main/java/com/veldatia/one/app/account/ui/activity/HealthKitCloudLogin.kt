/*
 * Runs an authorization flow inside an embedded WebView. It loads the route-injected authorize
 * link and intercepts the navigation that starts with redirectUri to read its "code" query
 * parameter. It sends that code to the repository's authorization-init call. On success it queries
 * the authorization status and posts a HealthKitConnectEvent on EventBus. It then either finishes
 * or, when the status opinion is "3", shows a dialog that deep-links into the health app's
 * settings. ARouter injection has to happen before the WebView is set up, and each Rx subscription
 * is tied to the activity through addToOwner.
 */
package com.veldatia.one.app.account.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.Helper
import com.veldatia.core.util.TextUtil
import com.veldatia.one.R
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.HealthKitConnectEvent
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.HealthKitAuthorizationInitBody
import com.belnofen.common_library.model.HealthKitAuthorizationResp
import com.belnofen.common_library.net.repository.HealthyRepository
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import de.greenrobot.event.EventBus

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_health_cloud_login.*

@Route(path = "/account/health_kit_login")
class HealthKitCloudLogin : BaseActivity() {

    // Filled by ARouter from the "authorize_link" extra and loaded as the WebView's first page.
    @Autowired(name = "authorize_link")
    @JvmField
    var authorizeLink = ""

    // Used as a prefix test on every navigated URL. If it stays empty, startsWith("") matches any
    // URL, so the first navigation would be treated as the callback.
    @Autowired(name = "redirect_uri")
    @JvmField
    var redirectUri = ""

    @Autowired(name = "switch_type")
    @JvmField
    var switchType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_cloud_login)
        // Must run before initWebView, which logs and uses the injected link and redirect prefix.
        ARouter.getInstance().inject(this)
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        Helper.showLog("authorizeLink=$authorizeLink")
        Helper.showLog("redirect_uri=$redirectUri")
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.setSupportZoom(true)
        webView!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Intercept the redirect and exchange the authorization code
                if (request.url.toString().startsWith(redirectUri)) {
                    // For example, "<redirectUri>?code=abc" gives "abc". A redirect without the
                    // parameter gives null, which queryAccessToken handles by showing an error
                    // toast and finishing.
                    val authorizationCode = request.url.getQueryParameter("code")
                    queryAccessToken(authorizationCode)
                    // Returning true keeps the WebView from loading the redirect target itself.
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        webView.loadUrl(authorizeLink)
    }

    private fun queryAccessToken(code: String?) {
        if (code == null) {
            BHToastUtil.show("授权出错了，请重试!")
            finish()
            return
        }
        showLoading()
        HealthyRepository.healthKitAuthorizationInit(
                HealthKitAuthorizationInitBody(code, "android_huawei", null))
                .subscribe(Action {
                    dismissLoading()
                    getHealthKitAuthorizationStatus()
                }, HttpErrorConsumer {
                    dismissLoading()
                    BHToastUtil.show("授权出错了，请重试!")
                }).addToOwner(this)
    }

    private fun getHealthKitAuthorizationStatus() {
        showLoading()
        HealthyRepository.getHealthKitAuthorizationStatus()
                .subscribe(Consumer<HealthKitAuthorizationResp> {
                    dismissLoading()
                    // Null and non-null data both post the same event with an empty payload. Only
                    // an opinion of exactly "3" keeps the activity open for the dialog.
                    if (it.data == null) {
                        EventBus.getDefault().post(HealthKitConnectEvent(""))
                        finish()
                    } else {
                        it.data?.let {
                            EventBus.getDefault().post(HealthKitConnectEvent(""))
                            if (!TextUtil.isEmpty(it.opinion) && ("3" == it.opinion)) {
                                showNotConnectedDialog()
                            } else {
                                finish()
                            }
                        }
                    }
                }, HttpErrorConsumer {
                    // On error only the loading indicator is dismissed: no event is posted and the
                    // activity stays open.
                    dismissLoading()
                }).addToOwner(this)
    }

    companion object {
        /**
         * Request code passed when the settings deep link is started.
         */
        private var REQUEST_HEALTH_AUTH = 1003

        private const val HEALTH_APP_SETTING_DATA_SHARE_HEALTHKIT_ACTIVITY_SCHEME =
                "huaweischeme://healthapp/achievement?module=kit"
    }

    private fun showNotConnectedDialog() {
        val uri = Uri.parse(HEALTH_APP_SETTING_DATA_SHARE_HEALTHKIT_ACTIVITY_SCHEME)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // If no installed app can handle the URI, no dialog is shown and the activity stays open.
        if (intent.resolveActivity(packageManager) != null) {
            val listener = DetachableClickListener.wrap(
                DialogInterface.OnClickListener { _, _ -> startActivityForResult(intent, REQUEST_HEALTH_AUTH) })
            // Not cancelable, so the dialog can only be left through its single positive button.
            val dialog = AlertDialog.Builder(this.activity)
                .setCancelable(false)
                .setMessage("当前无数据同步。请打开华为运动健康App，开启账号数据的云同步权限。")
                .setPositiveButton("前往设置", listener)
                .create()
            dialog.show()
            listener.clearOnDetach(dialog)
        }
    }
}

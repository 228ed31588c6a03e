package com.veldatia.one.app.home.widget

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.AndroidWebActivity
import com.veldatia.one.ui.dialog.PrivacyDialogFragment
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.UrlUtils
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.utils.ViewUtils

class HomePrivacyAgreementDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Stays null until setOnPrivacyAgreeListener is called; taps made before then do nothing.
     */
    private var onAgreeClickListener: PrivacyDialogFragment.AgreeClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Guide_Style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_home_privacy_agreement, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * Runs once the dialog has a window. It removes dimming, sizes the window to the screen width
     * and full height, and makes the background transparent. It also blocks back and outside taps,
     * so only the two buttons can lead out.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.run {
            val params: WindowManager.LayoutParams = attributes
            params.dimAmount = 0.0f
            params.width = ViewUtils.getScreenWidth(activity)
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
        }
    }

    private fun initView(view: View?) {
        view?.findViewById<TextView>(R.id.tv_exit)?.setOnClickListener(this)
        view?.findViewById<SuperButton>(R.id.sbt_agree)?.setOnClickListener(this)

        val webSettings = requireView().findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        requireView().findViewById<WebView>(R.id.webView).loadUrl("https://www.health-app.example/store/pages/app_privacy_agreement")

        // Returning true for every URL stops the WebView from navigating by itself; links that
        // handleUrlV2 does not recognise are silently dropped.
        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                handleUrlV2(url)
                return true
            }
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sbt_agree -> onAgreeClickListener?.onAgreeClickListener()
            R.id.tv_exit -> onAgreeClickListener?.onUnAgreeClickListener()
        }
    }

    private fun handleUrlV2(url: String?) {
        // getParams gives null for an empty URL or one without the scheme marker, and an empty
        // array ends here too.
        val params = getParams(url) ?: return
        if (params.isEmpty()) {
            return
        }
        val action = params[0]
        var urlPath = ""

        if (params.size > 1) {
            // If the link carries only an action, urlPath stays empty and is passed on as is.
            urlPath = UrlUtils.replaceAndDecode(params[1])
        }

        if ("web".equals(action, ignoreCase = true)) {
            val intent = Intent()
            // When the fragment has no context, for example after it is detached, nothing is
            // launched.
            context?.let {
                intent.setClass(it, AndroidWebActivity::class.java)
                intent.putExtra("url", urlPath)
                it.startActivity(intent)
            }
        }
    }

    private fun getParams(url: String?): Array<String>? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        // The check uses contains, not startsWith, so the marker may appear anywhere in the URL.
        return if (url?.contains("boohee://") == true) {
            BooheeScheme.parseSchemeUrl(url)
        } else {
            null
        }
    }

    /**
     * Returns the dialog itself so it can be chained after newInstance.
     */
    fun setOnPrivacyAgreeListener(onAgreeClickListener: PrivacyDialogFragment.AgreeClickListener): HomePrivacyAgreementDialog {
        this.onAgreeClickListener = onAgreeClickListener
        return this
    }

    companion object {

        fun newInstance(): HomePrivacyAgreementDialog {
            return HomePrivacyAgreementDialog()
        }
    }
}

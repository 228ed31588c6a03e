/*
 * Loads one fixed web page into the inherited browser view and keeps the host activity's
 * navigation colour in step with the page's app bar colour. The URL goes through
 * UrlUtils.handleUrl before loading.
 */
package com.veldatia.one.app.tools.poop.ui.fragment

import android.os.Bundle
import android.view.View
import com.veldatia.one.R
import com.veldatia.one.app.tools.poop.ui.activity.PoopRecordActivity
import com.veldatia.one.ui.base.BaseBrowserFragment
import com.veldatia.one.utils.UrlUtils
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class PoopWebViewFragment : BaseBrowserFragment() {

    override fun provideContentViewId(): Int {
        return R.layout.webview
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = DietitianUrlUtils.POOP_PROJECT
        val handleUrl = UrlUtils.handleUrl(url)
        // Nothing is loaded when webView is null.
        webView?.let {
            it.loadUrl(handleUrl)
            //SensorsDataAutoTrackHelper 是神策提供的数据埋点，用于全埋点功能
            SensorsDataAutoTrackHelper.loadUrl2(it, handleUrl)
        }
    }

    override fun setAppbarColor(appbarColor: Int) {
        super.setAppbarColor(appbarColor)
        // Only a PoopRecordActivity host gets the colour stored and applied; any other host just
        // gets the base behaviour.
        if (activity is PoopRecordActivity) {
            (activity as PoopRecordActivity).mProjectNavigationColor = appbarColor
            (activity as PoopRecordActivity).setNavigationColor(appbarColor)
        }
    }
}

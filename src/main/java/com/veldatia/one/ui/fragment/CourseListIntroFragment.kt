/*
 * Loads the url given to newInstance, after passing it through UrlUtils.handleUrl, into the web
 * view from BaseBrowserFragment. The same url is also handed to the analytics auto-track helper.
 */
package com.veldatia.one.ui.fragment

import android.os.Bundle
import android.view.View
import com.veldatia.one.R
import com.veldatia.one.ui.base.BaseBrowserFragment
import com.veldatia.one.utils.UrlUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * The course list's "简介" page: the course's intro page (intro_page_url) in a web view.
 */
class CourseListIntroFragment : BaseBrowserFragment() {

    override fun provideContentViewId(): Int {
        return R.layout.webview
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString(KEY_URL)
        // A null or empty url leaves the page blank.
        if (url.isNullOrEmpty()) return
        val handleUrl = UrlUtils.handleUrl(url)
        // Skipped when the base class has no web view.
        webView?.let {
            it.loadUrl(handleUrl)
            SensorsDataAutoTrackHelper.loadUrl2(it, handleUrl)
        }
    }

    companion object {
        private const val KEY_URL = "intro_page_url"

        @JvmStatic
        fun newInstance(url: String?): CourseListIntroFragment {
            val fragment = CourseListIntroFragment()
            // Kept in the arguments bundle, so the url survives the fragment being recreated.
            fragment.arguments = Bundle().apply { putString(KEY_URL, url) }
            return fragment
        }
    }
}

/*
 * Debug tool view with a single switch that mirrors BlackTech's notify-HTTPS-interceptor flag. The
 * init block inflates the layout and sets the switch from the stored flag. It attaches the
 * listener only after that, so the initial sync neither writes the flag back nor records an
 * analytics click.
 */
package com.veldatia.one.app.basic_tools.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.veldatia.core.http.BlackTech
import com.veldatia.one.R
import com.veldatia.one.app.basic_tools.base.BaseToolsView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.basic_layout_http_interceptor.view.*

class HttpInterceptorView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : BaseToolsView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater
                .from(context)
                .inflate(R.layout.basic_layout_http_interceptor, this)

        switch_http_Interceptor.isChecked = BlackTech.getNotifyHttpsInterceptor()
        // Every toggle writes the new state straight to BlackTech and reports the click to
        // analytics.
        switch_http_Interceptor.setOnCheckedChangeListener { buttonView, isChecked ->
            BlackTech.setNotifyHttpsInterceptor(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }
}

/*
 * Shows one checkbox that switches BlackTech's local HTTPS flag. init first loads the current flag
 * into the checkbox and then attaches a listener. The listener writes each change back and resets
 * sTimeoutCount when HTTPS is turned on. It then confirms the new state in a Snackbar and reports
 * the click to SensorsData.
 */
package com.veldatia.one.app.account.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.veldatia.core.http.BlackTech
import com.veldatia.one.R
import com.veldatia.core.app.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class NetworkSettingActivity() : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a bare intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NetworkSettingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_network_setting)
        this.init()
    }

    private fun init() {
        val swOpenHttps = findViewById(R.id.swOpenHttps) as CheckBox
        // The checked state is set before the listener is attached, so loading the initial value
        // causes no write-back or message.
        swOpenHttps.setChecked(BlackTech.isLocalhttps())
        (findViewById(R.id.swOpenHttps) as CheckBox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            @SensorsDataInstrumented
            override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                BlackTech.setLocalHttps(checked)
                // Turning local HTTPS back on starts the timeout count afresh
                if (checked) {
                    BlackTech.sTimeoutCount = 0
                }
                // The spread array fills the %s placeholder with the on or off word chosen by
                // checked.
                this@NetworkSettingActivity.showMessage((findViewById(R.id.swOpenHttps) as CheckBox?), String.format("本地 HTTPS 已%s", *arrayOf(if (checked) "开启" else "关闭"))!!)
                SensorsDataAutoTrackHelper.trackViewOnClick(button)
            }
        }
        )
    }

    /**
     * A null view skips the Snackbar, because Snackbar.make needs a view to anchor to.
     */
    private fun showMessage(view: View?, message: String) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        }
    }
}

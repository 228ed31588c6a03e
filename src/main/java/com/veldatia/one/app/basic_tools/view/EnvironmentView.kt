/*
 * Debug tool view that lets the user pick the API environment from a radio group. On construction
 * it inflates its layout and checks the button matching the environment BlackTech currently
 * reports. Only after that does it attach itself as the change listener. Each change clears the IP
 * cache, stores the new environment together with its matching upload host, and shows a snackbar.
 * It then unbinds the push registration, and shortly afterwards logs out and kills the app
 * process.
 */
package com.veldatia.one.app.basic_tools.view

import android.content.Context
import android.support.design.widget.Snackbar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import com.veldatia.core.http.BlackTech
import com.veldatia.core.http.util.DnspodFree
import com.veldatia.core.util.AppUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.basic_tools.base.BaseToolsView
import com.veldatia.one.push.PushManager
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.basic_layout_environment.view.*

class EnvironmentView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : BaseToolsView(context, attrs, defStyleAttr),
        RadioGroup.OnCheckedChangeListener {
    init {
        LayoutInflater
                .from(context)
                .inflate(R.layout.basic_layout_environment, this)
        // This must run before the listener is set on the next line. Setting isChecked after that
        // point would fire onCheckedChanged during construction, which would switch the
        // environment, log out and kill the app.
        initIpView()
        rg_environment.setOnCheckedChangeListener(this)
    }


    private fun initIpView() {

        val apiEnvironment = BlackTech.getApiEnvironment()

        // Any value other than RC or QA, including an unrecognised string, leaves PRO checked.
        when (apiEnvironment) {
            "RC" -> rb_rc.isChecked = true
            "QA" -> rb_qa.isChecked = true
            else -> rb_pro.isChecked = true
        }

    }

    @SensorsDataInstrumented
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkId: Int) {
        DnspodFree.clearIpCache()
        // Each branch pairs an environment name with its upload host. An unknown id falls back to
        // PRO, the same as the PRO button.
        when (checkId) {
            R.id.rb_pro -> {
                BlackTech.setApiEnvironment("PRO")
                QiniuConfig.init("http://cdn-pro.example")
            }
            R.id.rb_rc -> {
                BlackTech.setApiEnvironment("RC")
                QiniuConfig.init("http://cdn-rc.example")
            }
            R.id.rb_qa -> {
                BlackTech.setApiEnvironment("QA")
                QiniuConfig.init("http://cdn-qa.example")
            }
            else -> {
                BlackTech.setApiEnvironment("PRO")
                QiniuConfig.init("http://cdn-pro.example")
            }
        }

        // The message reads the value back from BlackTech rather than using checkId, so it shows
        // what was actually stored.
        showMessage(rg_environment, String.format("准备切换到: %s", BlackTech.getApiEnvironment()))
        PushManager.getInstance().unBindRegId(MyApplication.getContext())

        // Log out and kill the app shortly after the message is shown
        rg_environment.postDelayed(Runnable {
            AccountUtils.logout()
            AppUtils.killAppProcess(context)
        }, 500L)

        // Tracking runs right after the delayed task is scheduled, before the logout and process
        // kill fire.
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkId)
    }

    private fun showMessage(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}

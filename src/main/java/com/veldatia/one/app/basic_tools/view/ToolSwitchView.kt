/*
 * Builds a debug settings panel of five switches. Each switch is loaded from its stored flag
 * (BlackTech, UserRepositoryV2 or DataSaver), and the view itself is then registered as its change
 * listener. onCheckedChanged finds which switch fired by comparing it with the looked-up views. It
 * writes the new value back to that same store, shows a Snackbar confirming the change, and
 * reports the click to SensorsData.
 */
package com.veldatia.one.app.basic_tools.view

import android.content.Context
import android.support.design.widget.Snackbar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.Switch
import com.veldatia.core.http.BlackTech
import com.veldatia.core.mmkv.DataSaver
import com.veldatia.one.R
import com.veldatia.one.app.basic_tools.base.BaseToolsView
import com.belnofen.common_library.common.UserRepositoryV2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 类的功能：https开关与自动配置项
 */
class ToolSwitchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseToolsView(context, attrs, defStyleAttr),
        CompoundButton.OnCheckedChangeListener {

    init {
        // The layout must be inflated first, because every findViewById call below looks up
        // switches inside it.
        LayoutInflater.from(context).inflate(R.layout.basic_layout_tool_config, this)
        //本地https打开关闭
        findViewById<Switch>(R.id.swOpenHttps).isChecked = BlackTech.isLocalhttps()
        // The checked state is set before the listener is attached, so loading stored values does
        // not write them back or show a Snackbar.
        findViewById<Switch>(R.id.swOpenHttps).setOnCheckedChangeListener(this)
        //状态栏抓包
        findViewById<Switch>(R.id.swOpenHttpsInterceptor).isChecked = BlackTech.getNotifyHttpsInterceptor()
        findViewById<Switch>(R.id.swOpenHttpsInterceptor).setOnCheckedChangeListener(this)
        //开启全局悬浮按钮
        findViewById<Switch>(R.id.swOpenFloat).isChecked = BlackTech.floatToolIsEnable()
        findViewById<Switch>(R.id.swOpenFloat).setOnCheckedChangeListener(this)
        //开启结伴圈
        findViewById<Switch>(R.id.swCircle).isChecked = UserRepositoryV2.getCircleFriendSwitchStatus()
        findViewById<Switch>(R.id.swCircle).setOnCheckedChangeListener(this)
        //蒲公英自动检测
        findViewById<Switch>(R.id.swOpenPgy).isChecked = DataSaver.getBoolean("ds_pgyer_auto_open", false)
        findViewById<Switch>(R.id.swOpenPgy).setOnCheckedChangeListener(this)
    }

    /**
     * buttonView is matched against freshly looked-up switches by reference. A null or unknown
     * view matches no branch, so nothing is stored, but the click is still tracked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView) {
            findViewById<Switch>(R.id.swOpenHttps) -> {
                BlackTech.setLocalHttps(isChecked)
                // Turning local HTTPS on resets sTimeoutCount to 0. Turning it off leaves the
                // counter unchanged.
                if (isChecked) { BlackTech.sTimeoutCount = 0 }
                showMessage(String.format("本地 HTTPS 已%s", if (isChecked) "开启" else "关闭"))
            }
            findViewById<Switch>(R.id.swOpenHttpsInterceptor) -> {
                // The interceptor cannot be changed while local HTTPS is on. Its flag is forced to
                // false and the switch is unchecked, which re-enters this method. That call takes
                // this branch again and stops, because the switch is already off.
                if (BlackTech.isLocalhttps()) {
                    showMessage("请先关闭本地 HTTPS")
                    BlackTech.setNotifyHttpsInterceptor(false)
                    findViewById<Switch>(R.id.swOpenHttpsInterceptor).isChecked = false
                    // This is tracked here because the return below skips the shared tracking call
                    // at the end.
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                    return
                }
                BlackTech.setNotifyHttpsInterceptor(isChecked)
                showMessage(String.format("状态栏抓包 已%s", if (isChecked) "开启" else "关闭"))
            }
            findViewById<Switch>(R.id.swOpenFloat) -> {
                BlackTech.setFloatToolStatus(isChecked)
                showMessage(String.format("全局悬浮工具按钮 已%s", if (isChecked) "开启" else "关闭"))
            }
            findViewById<Switch>(R.id.swCircle) -> {
                UserRepositoryV2.setCircleFriendSwitchStatus(isChecked)
                showMessage(String.format("结伴圈 已%s", if (isChecked) "开启" else "关闭"))
            }
            findViewById<Switch>(R.id.swOpenPgy) -> {
                DataSaver.saveBoolean("ds_pgyer_auto_open", isChecked)
                showMessage(String.format("蒲公英自动检测 已%s", if (isChecked) "开启" else "关闭"))
            }
        }
        // Every click is tracked here except the early return in the interceptor branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    private fun showMessage(msg: String) {
        // The HTTPS switch only anchors the Snackbar. Snackbar.make walks up from it to find a
        // parent to show in.
        Snackbar.make(findViewById<Switch>(R.id.swOpenHttps), msg, Snackbar.LENGTH_LONG).show()
    }
}

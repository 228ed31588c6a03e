/*
 * Centered dialog offering to start WiFi setup for the scale. Cancel only closes it, while
 * configure logs an analytics click, opens ConfigureWifiActivity and then closes. Window size and
 * background are set in onActivityCreated, once the dialog's window is available.
 */
package com.veldatia.one.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.allen.library.SuperButton
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.ui.ConfigureWifiActivity
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

/**
 * 将WiFi配置到体脂秤
 */
class ConfigureWiFiDialog : BaseDialogFragmentV2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_configure_wifi, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SuperButton>(R.id.tv_cancel)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        // The analytics event is recorded before the activity starts and the dialog closes.
        requireView().findViewById<SuperButton>(R.id.tv_configure)?.setOnAvoidMultipleClickListener({
            SensorsApi.app_click_button("scale_link_wifi")
            ConfigureWifiActivity.comeOnBaby(context)
            dismiss()
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val attributes = window.attributes
            // Width is 72% of the screen width, truncated toward zero: a 1080-pixel screen gives
            // 777 pixels, and the height wraps the content.
            attributes.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.attributes = attributes
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        }
    }
}

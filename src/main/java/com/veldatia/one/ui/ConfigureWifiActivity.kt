/*
 * Collects Wi-Fi credentials for the scale. onCreate binds the view model and labels the connect
 * button by whether a scale with a serial is already stored. It then asks the view model for
 * location and Wi-Fi updates, and copies any password it reports into the password field. A
 * ConfigureWifiEvent finishes the screen.
 */
package com.veldatia.one.ui

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldatia.one.R
import com.veldatia.one.databinding.ActivityConfigureWifiBinding
import com.veldatia.one.ui.viewmodel.ConfigureWifiVM
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.event.ConfigureWifiEvent
import com.belnofen.common_library.extensionfunc.ActivityBindingLazy
import com.belnofen.common_library.extensionfunc.ActivityViewModelLazy

class ConfigureWifiActivity : BaseActivity() {
    private val viewModel: ConfigureWifiVM by ActivityViewModelLazy({ this }, ConfigureWifiVM::class)
    private val binding: ActivityConfigureWifiBinding? by ActivityBindingLazy<ActivityConfigureWifiBinding>(this)

    companion object {
        @JvmStatic
        fun comeOnBaby(context: Context?) {
            context?.startActivity(Intent(context, ConfigureWifiActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configure_wifi)
        binding?.viewModel = viewModel
        val weightScale = OnePreference.getWeightScale()
        // A null scale, a null sn or an empty sn all fall to the second label, because == true
        // treats null as false.
        binding?.tvConnect?.text = if (weightScale?.sn?.isNotEmpty() == true) "重新连接" else "连接网络"
        viewModel.requestLocation()
        viewModel.receiverWifi(this)
        // A null password clears the field instead of leaving the earlier text.
        viewModel.getWifiPasswordLiveData().observe(this, Observer { binding?.editPassword?.setText(it ?: "") })
    }

    fun onEventMainThread(event: ConfigureWifiEvent?) {
        finish()
    }
}

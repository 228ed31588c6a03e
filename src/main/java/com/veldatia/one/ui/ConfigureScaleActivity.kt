/*
 * Shows the progress of sending Wi-Fi credentials to the scale. The SSID and password arrive as
 * intent extras and are passed to the view model once in onCreate. The view model's two LiveData
 * values set the width of the progress bar and the left margin of its label. The activity is
 * registered on the default EventBus from onCreate until onDestroy, and a ConfigureWifiEvent
 * closes it. The ripple animation runs only between onStart and onStop.
 */
package com.veldatia.one.ui

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.databinding.ActivityConfigureScaleBinding
import com.veldatia.one.ui.viewmodel.ConfigureScaleVM
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.ConfigureWifiEvent
import com.belnofen.common_library.extensionfunc.ActivityBindingLazy
import com.belnofen.common_library.extensionfunc.ActivityViewModelLazy
import de.greenrobot.event.EventBus

class ConfigureScaleActivity : BaseActivity() {
    private val viewModel: ConfigureScaleVM by ActivityViewModelLazy({ this }, ConfigureScaleVM::class)
    private val binding: ActivityConfigureScaleBinding? by ActivityBindingLazy<ActivityConfigureScaleBinding>(this)
    /**
     * Read lazily on first use; a null intent or a missing extra gives an empty string, so
     * configureWifi never receives null.
     */
    private val wifiSSid: String by lazy { intent?.getStringExtra(WIFI_SSID) ?: "" }
    private val wifiPassword: String by lazy { intent?.getStringExtra(WIFI_PASSWORD) ?: "" }

    companion object {
        const val WIFI_SSID = "wifi_ssid"
        const val WIFI_PASSWORD = "wifi_password"

        @JvmStatic
        fun comeOnBaby(context: Context?, wifi_ssid: String?, wifi_password: String?) {
            val intent = Intent(context, ConfigureScaleActivity::class.java)
            intent.putExtra(WIFI_SSID, wifi_ssid)
            intent.putExtra(WIFI_PASSWORD, wifi_password)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configure_scale)
        // The guard keeps EventBus from throwing when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        binding?.viewModel = viewModel
        viewModel.getProgressViewWidthLiveData().observe(this, Observer {
            binding?.viewProgress?.run {
                // Reassigning layoutParams after the change makes the view lay itself out again; a
                // null width becomes 0.
                val params = layoutParams as ViewGroup.LayoutParams
                params.width = it ?: 0
                layoutParams = params
            }
        })
        viewModel.getProgressMarginLiveData().observe(this, Observer {
            binding?.tvProgress?.run {
                // The cast holds only while tvProgress sits directly in a ConstraintLayout; any
                // other parent throws ClassCastException.
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.leftMargin = it ?: 0
                layoutParams = params
            }
        })
        // Runs on every onCreate, so a recreated activity starts the configuration again with the
        // same extras.
        viewModel.configureWifi(wifiSSid, wifiPassword)
    }

    override fun onStart() {
        super.onStart()
        binding?.ripple?.startRippleAnimation()
    }

    override fun onStop() {
        super.onStop()
        binding?.ripple?.stopRippleAnimation()
    }

    /**
     * EventBus delivers this on the main thread by method name; the event's content is ignored, so
     * any ConfigureWifiEvent, even null, finishes the screen.
     */
    fun onEventMainThread(event: ConfigureWifiEvent?) {
        finish()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

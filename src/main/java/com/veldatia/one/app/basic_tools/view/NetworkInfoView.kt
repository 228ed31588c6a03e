/*
 * Debug tool view showing device, network, DNS and timing details. Init fills in the phone model,
 * OS and app version, then calls showNetInfo only when a network is available; otherwise it shows
 * a no-connection message. showNetInfo shows the network type and resolves the API host on a
 * background thread, posting the addresses back through thatHandler. When the context is a
 * LifecycleOwner, it also observes BHTimingUtils' live data to show a time.
 */
package com.veldatia.one.app.basic_tools.view

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.R
import com.veldatia.one.app.basic_tools.base.BaseToolsView
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.HttpUtils
import kotlinx.android.synthetic.main.basic_layout_network_info.view.*
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Date

@SuppressLint("SetTextI18n")
class NetworkInfoView @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseToolsView(context, attrs, defStyleAttr) {
    /**
     * Accumulates the resolved addresses and is never cleared.
     */
    internal var sb = StringBuilder()
    /**
     * Created on the constructing thread, so posted work runs on that thread's looper.
     */
    var thatHandler = Handler()

    init {
        LayoutInflater
                .from(context)
                .inflate(R.layout.basic_layout_network_info, this)
        tv_phone.text = AppUtils.getPhoneModel() + "  Android " + AppUtils.getOsVersion() + " one:v " + AppUtils.getVersionName()
        if (HttpUtils.isNetworkAvailable(context)) {
            showNetInfo()
        } else {
            tv_net_state.text = "无网络连接"
        }
    }

    private fun showNetInfo() {
        tv_net_state.text = HttpUtils.getNetworkType(context).toString()
        val dnsThread = Thread(Runnable {
            try {
                val allByName = InetAddress.getAllByName(BooheeClient.getHost("api"))
                for (inetAddress in allByName) {
                    sb.append(inetAddress.hostAddress).append(" ; ")
                }
                // Views must be touched on their own thread, hence the post instead of a direct
                // assignment.
                thatHandler.post { tv_dns.text = sb.toString() }
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            }
        })
        dnsThread.start()
        context.let {
            when (it) {
                is LifecycleOwner -> {
                    BHTimingUtils.liveData?.observe(it, Observer {
                        // A null value is shown as time 0 (the epoch).
                        tv_time.text = DateFormatUtils.date2string(Date(it ?: 0))
                    })
                }
                else -> {
                }
            }
        }

    }

}

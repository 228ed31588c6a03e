/*
 * Bridges a paired wearable and the phone app. onCreate registers node and message listeners, and
 * incoming messages become EventBus events or an automatic watch binding request. Results go back
 * to the watch through sendMessage. The connected node is kept in a field that the node listener
 * updates and sendMessage reads, so replies are dropped while no watch is connected. Every entry
 * point returns early on API level 18 or lower, which leaves the clients null there, and onDestroy
 * must run to unregister the listeners.
 */
package com.veldatia.one.app.tools.hard.watch.helper

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.tools.hard.watch.event.AutoLoginEvent
import com.veldatia.one.app.tools.hard.watch.event.ScanDataEvent
import com.veldatia.one.app.tools.hard.watch.event.WatchLogoutEvent
import com.veldatia.one.app.tools.hard.watch.model.BindWatchResp
import com.veldatia.one.datalayer.PassportRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.ui.helper.BaseHelper
import com.heytap.wearable.oms.MessageClient
import com.heytap.wearable.oms.MessageEvent
import com.heytap.wearable.oms.Node
import com.heytap.wearable.oms.NodeClient
import com.heytap.wearable.oms.Wearable
import com.belnofen.common_library.extensionfunc.addTo
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

class WatchHelper(activity: Activity) : BaseHelper(activity) {
    private var nodeClient: NodeClient? = null
    private var messageClient: MessageClient? = null
    private var node: Node? = null
    var activity: Activity = activity

    /**
     * Handles only messages whose payload is non-empty and decodes it as a string; any path other
     * than the exit and auto-login paths is ignored.
     */
    private val onMessageReceivedListener =
        MessageClient.OnMessageReceivedListener { messageEvent ->
            val message = messageEvent.path
            val data = messageEvent.data
            if (data != null && data.isNotEmpty()) {
                val value = String(data)
                if (WATCH_EXIT_LOGIN == message) {
                    val watchLogoutEvent = WatchLogoutEvent()
                    watchLogoutEvent.device_identity = value
                    EventBus.getDefault().post(watchLogoutEvent)
                } else if (WATCH_AUTO_LOGIN == message) {
                    //自动绑定
                    try {

                        val dataEvent = FastJsonUtils.fromJson<ScanDataEvent>(
                            value,
                            ScanDataEvent::class.java
                        )
                        autoLogin(dataEvent)
                    } catch (e: Exception) {
                        // A payload that fails to parse as ScanDataEvent, or any exception thrown
                        // by autoLogin while starting the request, is reported back to the watch
                        // as a failure message.
                        sendMessage(WATCH_AUTO_LOGIN_FAIL, "自动登录失败")
                    }

                }
            }
        }


    /**
     * Holds the most recently connected peer; any disconnect clears it, whichever node left.
     */
    private var onNodeChangedListener = object : NodeClient.OnNodeChangedListener {
        override fun onPeerConnected(node: Node) {
            this@WatchHelper.node = node
        }

        override fun onPeerDisconnected(node: Node) {
            this@WatchHelper.node = null
        }

    }

    override fun onCreate() {
        super.onCreate()
        initWearable()
    }


    private fun autoLogin(dataEvent: ScanDataEvent) {
        if (checkJellyBeanMr2()) return
        // On success the watch receives the device token, then the literal text "content", then
        // the scanned content, so token abc and content 42 give "abccontent42"; after that
        // AutoLoginEvent is posted. HTTP errors send the failure path instead.
        PassportRepository.bindWatchRequest(
            "auto", UserRepository.getToken(),
            dataEvent.content, dataEvent.type, dataEvent.name, false
        )
            .subscribe(Consumer<BindWatchResp>
            { watchResp ->
                sendMessage(
                    WATCH_AUTO_LOGIN_SUCCESS,
                    watchResp.device_token + "content" + dataEvent.content
                )
                val autoLoginEvent = AutoLoginEvent()
                EventBus.getDefault().post(autoLoginEvent)
            }, HttpErrorConsumer {
                sendMessage(WATCH_AUTO_LOGIN_FAIL, "自动登录失败")
            })
            .addTo(mActivity)
    }

    private fun initWearable() {
        if (checkJellyBeanMr2()) return
        nodeClient = Wearable.getNodeClient(activity.application)
        messageClient = Wearable.getMessageClient(activity.application)
        nodeClient?.addListener(onNodeChangedListener)
        messageClient?.addListener(onMessageReceivedListener)
    }

    fun sendMessage(path: String, message: String?) {
        if (checkJellyBeanMr2()) return
        // With no connected node nothing is sent; a null or empty message is sent as a null
        // payload, and the send result is not checked.
        val node = this.node ?: return
        messageClient?.sendMessage(
            node.id, path, if (TextUtils.isEmpty(message)) null else message!!.toByteArray()
        )?._setResultCallback { }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (checkJellyBeanMr2()) return
        // Removes the same listener instances that initWearable added; on API 18 or lower they
        // were never added.
        nodeClient?.removeListener(onNodeChangedListener)
        messageClient?.removeListener(onMessageReceivedListener)
    }


    companion object {
        const val WATCH_EXIT_LOGIN = "watch_exit_login"
        const val WATCH_AUTO_LOGIN = "watch_auto_login"
        const val WATCH_AUTO_LOGIN_FAIL = "watch_auto_login_fail"
        const val WATCH_AUTO_LOGIN_SUCCESS = "watch_exit_login_success"
    }

    private fun checkJellyBeanMr2(): Boolean {
        // A true result means the wearable API is skipped, which happens on API 18 and below.
        if (Build.VERSION.SDK_INT <= 18) {
            return true
        }
        return false
    }
}

package com.veldatia.one.app.tools.watch.helper

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.tools.watch.entity.BindWatchResp
import com.veldatia.one.app.tools.watch.event.AutoLoginEvent
import com.veldatia.one.app.tools.watch.event.ScanDataEvent
import com.veldatia.one.app.tools.watch.event.WatchLogoutEvent
import com.veldatia.one.datalayer.PassportRepository
import com.heytap.wearable.oms.MessageClient
import com.heytap.wearable.oms.MessageEvent
import com.heytap.wearable.oms.Node
import com.heytap.wearable.oms.NodeClient
import com.heytap.wearable.oms.Wearable
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

/**
 * WatchHelper
 * 负责与手表通信
 */
class WatchHelper(var activity: Activity) : BaseHelper(activity) {

    private var nodeClient: NodeClient? = null
    private var messageClient: MessageClient? = null
    /**
     * This holds the currently connected watch. onNodeChangedListener sets and clears it, and
     * sendMessage does nothing while it is null.
     */
    private var node: Node? = null

    companion object {
        // 手表退出登录
        const val WATCH_EXIT_LOGIN = "watch_exit_login"
        // 手表自动登录
        const val WATCH_AUTO_LOGIN = "watch_auto_login"
        // 手表自动登录失败
        const val WATCH_AUTO_LOGIN_FAIL = "watch_auto_login_fail"
        // 手表自动登录成功
        const val WATCH_AUTO_LOGIN_SUCCESS = "watch_exit_login_success"
    }

    override fun onCreate() {
        super.onCreate()
        initWearable()
    }

    /**
     * 手表自动登录
     * @param dataEvent ScanDataEvent
     */
    private fun autoLogin(dataEvent: ScanDataEvent) {
        // All wearable calls are skipped on API 18 and below.
        if (checkJellyBeanMr2()) return
        val proxy = PassportRepository.bindWatchRequest(
            "auto",
            UserRepository.getToken(),
            dataEvent.content,
            dataEvent.type,
            dataEvent.name,
            false
        ).subscribe(Consumer<BindWatchResp> {
            sendMessage(
                WATCH_AUTO_LOGIN_SUCCESS,
                it.device_token + "content" + dataEvent.content
            )
            EventBus.getDefault().post(AutoLoginEvent())
        }, HttpErrorConsumer {
            // Request errors are reported to the watch with a fixed failure message.
            sendMessage(WATCH_AUTO_LOGIN_FAIL, "自动登录失败")
        })

        // The subscription is tied to the activity through addTo.
        proxy.addTo(mActivity)
    }

    private fun initWearable() {
        if (checkJellyBeanMr2()) return
        nodeClient = Wearable.getNodeClient(activity.application)
        messageClient = Wearable.getMessageClient(activity.application)

        nodeClient?.addListener(onNodeChangedListener)
        messageClient?.addListener(onMessageReceivedListener)
    }

    /**
     * 给手表发送消息
     * @param path String
     * @param message String
     */
    fun sendMessage(path: String, message: String?) {
        if (checkJellyBeanMr2()) return
        if (node != null) {
            // A null or empty message is sent as a null payload.
            val data = if (!TextUtils.isEmpty(message) && message != null) message.toByteArray() else null
            // node is a mutable property, so it is copied to a non-null local before its id is
            // read.
            val target = node ?: return
            // the path is a customerized path for the target phone to register.
            val task = messageClient?.sendMessage(target.id, path, data)
            task?.setResultCallback { }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same guard as initWearable applies, since no listeners were added on API 18 and
        // below.
        if (checkJellyBeanMr2()) return
        nodeClient?.removeListener(onNodeChangedListener)
        messageClient?.removeListener(onMessageReceivedListener)
    }

    private val onMessageReceivedListener = object : MessageClient.OnMessageReceivedListener {
        override fun onMessageReceived(messageEvent: MessageEvent) {
            val path = messageEvent.path
            // A message with no payload is ignored on every path, including exit login.
            if (messageEvent.data == null || messageEvent.data.isEmpty()) return
            // This decodes with the platform default charset, as toByteArray does in sendMessage.
            val content = String(messageEvent.data)
            when (path) {
                // 手表退出登录
                WATCH_EXIT_LOGIN -> {
                    val watchLogoutEvent = WatchLogoutEvent()
                    watchLogoutEvent.device_identity = content
                    // 通知手机端退出登录
                    EventBus.getDefault().post(watchLogoutEvent)
                }
                // 手表自动登录
                WATCH_AUTO_LOGIN -> {
                    // Invalid JSON or any exception thrown synchronously by autoLogin reports
                    // failure to the watch.
                    try {
                        // 发起自动登录
                        autoLogin(
                            FastJsonUtils.fromJson(
                                content,
                                ScanDataEvent::class.java
                            )
                        )
                    } catch (e: Exception) {
                        sendMessage(WATCH_AUTO_LOGIN_FAIL, "自动登录失败")
                    }

                }
            }


        }
    }

    /**
     * 接收手表端手机设备
     */
    private val onNodeChangedListener = object : NodeClient.OnNodeChangedListener {
        override fun onPeerConnected(node: Node) {
            this@WatchHelper.node = node
        }

        override fun onPeerDisconnected(node: Node) {
            this@WatchHelper.node = null
        }
    }

    /**
     * 判断版本是否不高于安卓 JellyBeanMr2
     * @return Boolean
     */
    private fun checkJellyBeanMr2(): Boolean {
        // JELLY_BEAN_MR2 is API level 18.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2
    }
}

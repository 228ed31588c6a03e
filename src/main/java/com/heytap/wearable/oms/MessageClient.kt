package com.heytap.wearable.oms

import com.heytap.wearable.oms.common.PendingResult
import com.heytap.wearable.oms.common.Result

/**
 * A client for sending messages in the Wearable Data Layer.
 */
abstract class MessageClient {

    interface OnMessageReceivedListener {
        fun onMessageReceived(messageEvent: MessageEvent)
    }

    interface SendMessageResult : Result {
        fun getRequestId(): Int
    }

    abstract fun addListener(onMessageReceivedListener: OnMessageReceivedListener)
    abstract fun removeListener(onMessageReceivedListener: OnMessageReceivedListener)

    @JvmName("-addListener")
    fun addListener(block: (MessageEvent) -> Unit) {
        addListener(OnMessageReceivedListenerProxy(block))
    }

    @JvmName("-removeListener")
    fun removeListener(block: (MessageEvent) -> Unit) {
        // This matches a prior addListener only if the same lambda instance is passed, since proxy
        // equality compares block.
        removeListener(OnMessageReceivedListenerProxy(block))
    }

    /**
     * Sends a message to the specified node.
     *
     * @param nodeId of the node to send the message to.
     * @param path of the message, for your application to use as desired.
     * @param data of the message, for your application to use as desired. Could be `null` or empty.
     * @return the [Result].
     */
    abstract fun sendMessage(nodeId: String, path: String, data: ByteArray?): PendingResult<SendMessageResult>

    /**
     * Data-class equality on block lets a freshly built proxy remove the one registered earlier.
     */
    private data class OnMessageReceivedListenerProxy
        (private val block: (MessageEvent) -> Unit) : OnMessageReceivedListener {
        override fun onMessageReceived(messageEvent: MessageEvent) {
            block(messageEvent)
        }
    }

}

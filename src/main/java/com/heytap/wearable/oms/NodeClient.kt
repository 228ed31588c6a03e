/*
 * Abstract client that fetches the current node asynchronously and reports peer connection changes
 * to listeners. The lambda overloads wrap the block in a data-class adapter that turns both
 * callbacks into one call with a connected flag. Two adapters are equal only when they wrap the
 * same lambda instance.
 */
package com.heytap.wearable.oms

import com.heytap.wearable.oms.common.PendingResult
import com.heytap.wearable.oms.common.Result

/**
 * A client for interacting with Nodes in the Wearable Data Layer.
 */
abstract class NodeClient {

    interface NodeResult : Result {
        fun getNode(): Node
    }

    interface OnNodeChangedListener {
        fun onPeerConnected(node: Node)
        fun onPeerDisconnected(node: Node)
    }

    abstract fun getNode(): PendingResult<NodeResult>

    abstract fun addListener(onNodeChangedListener: OnNodeChangedListener)
    abstract fun removeListener(onNodeChangedListener: OnNodeChangedListener)

    /**
     * A JVM name starting with a dash is not a valid Java identifier, so Java callers see only the
     * interface overloads.
     */
    @JvmName("-addListener")
    fun addListener(block: (Node, connected: Boolean) -> Unit) {
        addListener(OnNodeChangedListenerProxy(block))
    }

    @JvmName("-removeListener")
    fun removeListener(block: (Node, connected: Boolean) -> Unit) {
        removeListener(OnNodeChangedListenerProxy(block))
    }

    private data class OnNodeChangedListenerProxy
        (private val block: (Node, connected: Boolean) -> Unit) : OnNodeChangedListener {
        override fun onPeerConnected(node: Node) {
            block(node, true)
        }

        override fun onPeerDisconnected(node: Node) {
            block(node, false)
        }
    }

}

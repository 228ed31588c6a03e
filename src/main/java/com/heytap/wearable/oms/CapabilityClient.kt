package com.heytap.wearable.oms

import com.heytap.wearable.oms.common.PendingResult
import com.heytap.wearable.oms.common.Result
import com.heytap.wearable.oms.common.Status

/**
 * A client for interacting with Capabilities in the Wearable Data Layer.
 */
abstract class CapabilityClient {

    interface OnBluetoothNetProxyChangedListener {
        fun onChanged(enable: Boolean)
    }

    /**
     * Results from [CapabilityClient.isBluetoothNetProxy].
     */
    interface BluetoothNetProxyResult : Result {
        fun enable(): Boolean
    }

    abstract fun removeBluetoothNetProxyChangedListener(onBluetoothNetProxyChangedListener: OnBluetoothNetProxyChangedListener)
    abstract fun addBluetoothNetProxyChangedListener(onBluetoothNetProxyChangedListener: OnBluetoothNetProxyChangedListener)

    abstract fun isBluetoothNetProxy(): PendingResult<BluetoothNetProxyResult>

    /**
     * The leading '-' is not a valid Java identifier, so Java callers see only the
     * listener-interface overloads.
     */
    @JvmName("-removeBluetoothNetProxyChangedListener")
    fun removeBluetoothNetProxyChangedListener(block: (Boolean) -> Unit) {
        // Removal relies on the data-class proxy. A new wrapper around the same lambda instance
        // equals the wrapper added earlier. A different lambda, even with the same body, won't
        // match.
        removeBluetoothNetProxyChangedListener(OnBluetoothNetProxyChangedListenerProxy(block))
    }

    @JvmName("-addBluetoothNetProxyChangedListener")
    fun addBluetoothNetProxyChangedListener(block: (Boolean) -> Unit) {
        // Keep a reference to block, because the same instance is needed to remove this listener
        // later.
        addBluetoothNetProxyChangedListener(OnBluetoothNetProxyChangedListenerProxy(block))
    }

    /**
     * Retrieves the capability linkage.
     */
    abstract fun getLinkage(): PendingResult<CapabilityLinkage>

    /**
     * Retrieves the capability app's Oms version.
     *
     * @param nodeId id of the node on which the requested info is found.
     * @return the [Result] of getting the Oms version of the capability app.
     */
    abstract fun getOmsVersion(nodeId: String): PendingResult<CapabilityOmsVersion>

    /**
     * Retrieves the capability app's package info.
     *
     * @param nodeId id of the node on which the requested package info is found.
     * @return the [Result] of getting the package info of the capability app.
     */
    abstract fun getPackageInfo(nodeId: String): PendingResult<CapabilityPackageInfo>

    /**
     * Uses the action to synchronize the wearable device.
     *
     * @param nodeId id of the target node.
     * @param action the action to perform.
     * @param data as the accompanying data of the action, may be `null`.
     * @return the [Result] of the action.
     */
    abstract fun tryAwaken(nodeId: String, action: String, data: ByteArray?): PendingResult<Status>

    /**
     * Tries to install a capability application to remote device.
     *
     * @param nodeId is the id of remote node where the application installed.
     * @return the [Result] of installing capability application on remote device.
     */
    abstract fun tryInstall(nodeId: String): PendingResult<Status>

    /**
     * Check Application Installed
     *
     * @param nodeId is the id of remote node where the application installed.
     * @return the [Result] for checking if application installed.
     */
    abstract fun checkInstalled(nodeId: String): PendingResult<Status>

    /**
     * Open url on Wearable.
     *
     * @param nodeId is the id of remote node where the application installed.
     * @param url is the url to open.
     * @return the [Result].
     */
    abstract fun tryOpenUrl(nodeId: String, url: String): PendingResult<Status>

    /**
     * As a data class, equals and hashCode compare block. Two proxies are equal exactly when they
     * wrap the same lambda.
     */
    private data class OnBluetoothNetProxyChangedListenerProxy
        (private val block: (Boolean) -> Unit) : OnBluetoothNetProxyChangedListener {
        override fun onChanged(enable: Boolean) {
            block(enable)
        }
    }

}

/*
 * Loads and deletes the user's shipment addresses and changes which one is the default, all
 * through ShopApi, keeping a local copy in addressList and reporting results to an
 * IShipmentAddressListener. getAddressList fills addressList, and deleteAddressById and
 * setDefaultAddress then edit it, so deleting by position only works after a list has been loaded.
 * onDestroy clears the listener, turning later callback notifications into no-ops.
 */
package com.veldatia.one.app.account.ui.helper

import android.app.Activity
import com.veldatia.one.app.account.ui.helper.callback.IShipmentAddressListener
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.event.RefreshWebEvent
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.model.account.Address
import com.belnofen.common_library.net.isRequest
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import org.json.JSONObject

class ManageAddressHelper(activity: Activity, private var mIShipmentAddressListener: IShipmentAddressListener?) : BaseHelper(activity) {
    private var addressList: ArrayList<Address>? = null

    fun getAddressList() {
        // The fetch is skipped whenever isRequest returns false for this path and 3000.
        if (!isRequest("/api/v1/shipment_addresses.json", 3000)) {
            return
        }

        ShopApi.getShipmentAddress(mActivity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject) {
                super.ok(jsonObject)
                // If parsing yields null, addressList keeps its old value and the listener hears
                // nothing.
                val resultList = Address.parseAddress(jsonObject) ?: return
                addressList = resultList
                if (ListUtil.isEmpty(addressList)) {
                    mIShipmentAddressListener?.noShipmentAddress()
                } else {
                    mIShipmentAddressListener?.getShipmentAddress(addressList)
                }
            }
        })
    }

    /**
     * id identifies the address on the server while position indexes the local list, so callers
     * must pass a matching pair.
     */
    fun deleteAddressById(position: Int, id: Int, listener: IDeleteListener) {
        showLoading()
        ShopApi.deleteShipmentAddress(id, mActivity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject) {
                super.ok(jsonObject)
                try {
                    // Bounds check: an empty list or a position past the end leaves the list
                    // unchanged and skips listener.delete.
                    if (ListUtil.isEmpty(addressList) || position >= addressList!!.size) {
                        return
                    }
                    addressList?.removeAt(position)
                    listener.delete(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }


    fun setDefaultAddress(address: Address) {
        if (address.isDefault) {
            return
        }
        // Set before the call, so the object passed to updateShipmentAddress already has isDefault
        // true; onFinish undoes it unless ok() ran.
        address.isDefault = true
        ShopApi.updateShipmentAddress(address, mActivity, object : OkHttpCallback() {
            private var succeeded = false

            override fun ok(jsonObject: JSONObject) {
                super.ok(jsonObject)
                succeeded = true
                // With no list loaded yet the response is not applied and no RefreshWebEvent is
                // posted, but succeeded is already true, so the flag stays set.
                if (addressList == null) {
                    return
                }
                val resultList = Address.parseAddress(jsonObject) ?: return
                if (resultList.size > 0) {
                    // clear and addAll update the existing ArrayList in place instead of swapping
                    // the reference; an empty response leaves the old entries untouched.
                    addressList?.clear()
                    addressList?.addAll(resultList)
                    mIShipmentAddressListener?.getShipmentAddress(resultList)
                }
                // Posted whenever parsing returned a list, even an empty one.
                val event = RefreshWebEvent()
                EventBus.getDefault().post(event)
            }

            // Restores the flag when the server did not accept the change.
            override fun onFinish() {
                if (!succeeded) {
                    address.isDefault = false
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mIShipmentAddressListener = null
    }

    interface IDeleteListener {
        fun delete(position: Int)
    }

}

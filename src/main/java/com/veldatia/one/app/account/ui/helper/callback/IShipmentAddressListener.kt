/*
 * Callback that either receives a list of shipment addresses or is told that none exist.
 */
package com.veldatia.one.app.account.ui.helper.callback

import com.belnofen.common_library.model.account.Address

import java.util.ArrayList

interface IShipmentAddressListener {
    fun getShipmentAddress(addresses: ArrayList<Address>?)

    fun noShipmentAddress()
}

/*
 * Callback for passing an inventory count to a listener as an Int.
 */
package com.veldatia.one.app.shop.ui.adapter

interface InventoryListener{
    fun setInventory(inventory:Int)
}

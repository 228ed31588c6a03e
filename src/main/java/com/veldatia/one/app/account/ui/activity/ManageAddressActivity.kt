/*
 * Manages the user's shipping addresses. createHelpers builds the address and region helpers and
 * keeps references to both. onCreate sets up the list and asks for regions. onResume asks for the
 * address list, and the helper answers through getShipmentAddress or noShipmentAddress. Both
 * answers replace `addresses` and call showList. Row actions go back to the address helper: the
 * default box calls setDefaultAddress, and delete, after a dialog, calls deleteAddressById and
 * removes the row by position when its callback fires.
 */
package com.veldatia.one.app.account.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.helper.GetRegionsDataHelper
import com.veldatia.one.app.account.ui.helper.ManageAddressHelper
import com.veldatia.one.app.account.ui.helper.callback.IShipmentAddressListener
import com.belnofen.common_library.model.account.Address
import kotlinx.android.synthetic.main.act_manage_address.*

/**
 * 收货地址管理: the list of shipping addresses; set one as default, delete one, or add one.
 */
@Route(path = "/account/manage_address")
class ManageAddressActivity : BaseActivity(), IShipmentAddressListener {

    // Both helpers are null until createHelpers runs. Every call goes through ?. so it does
    // nothing while they are null.
    private var addressHelper: ManageAddressHelper? = null
    private var regionsHelper: GetRegionsDataHelper? = null
    private val addresses = mutableListOf<Address>()
    private val adapter = AddressAdapter()

    // The helpers are returned as lifecycle observers and also kept in fields so that the screen
    // can call them directly.
    override fun createHelpers(): Array<LifecycleObserver> {
        val address = ManageAddressHelper(this, this)
        val regions = GetRegionsDataHelper(this)
        addressHelper = address
        regionsHelper = regions
        return arrayOf(address, regions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_manage_address)
        title = "收货地址"
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        bt_add_address.setOnClickListener {
            val intent = Intent().setClassName(this, ADDRESS_EDIT_ACTIVITY)
            // Type 1 opens the editor for a new address.
            intent.putExtra("address_type", 1)
            startActivity(intent)
        }
        // The region list the address editor picks from is cached beforehand.
        regionsHelper?.getRegions()
    }

    override fun onResume() {
        super.onResume()
        // Read again on return, so an address added in the editor shows.
        addressHelper?.getAddressList()
    }

    override fun getShipmentAddress(addresses: ArrayList<Address>?) {
        this.addresses.clear()
        // A null list from the helper shows as empty.
        addresses?.let { this.addresses.addAll(it) }
        showList()
    }

    override fun noShipmentAddress() {
        addresses.clear()
        showList()
    }

    private fun showList() {
        // The hint and the list are always shown in opposite states: the hint only when there are
        // no addresses.
        txt_address_hint.visibility = if (addresses.isEmpty()) View.VISIBLE else View.GONE
        recycler_view.visibility = if (addresses.isEmpty()) View.GONE else View.VISIBLE
        adapter.notifyDataSetChanged()
    }

    private fun confirmDelete(position: Int) {
        // If the row is no longer bound, its adapter position is -1. getOrNull then returns null
        // and no dialog appears.
        val address = addresses.getOrNull(position) ?: return
        AlertDialog.Builder(this)
                .setMessage("确定删除该地址吗？")
                .setPositiveButton("删除") { _, _ ->
                    addressHelper?.deleteAddressById(position, address.id,
                            object : ManageAddressHelper.IDeleteListener {
                                override fun delete(position: Int) {
                                    // The bounds check skips the removal if the list has shrunk
                                    // since the dialog opened. showList still redraws the list.
                                    if (position < addresses.size) addresses.removeAt(position)
                                    showList()
                                }
                            })
                }
                .setNegativeButton("取消", null)
                .show()
    }

    private inner class AddressAdapter : RecyclerView.Adapter<AddressHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressHolder =
                AddressHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_manage_address, parent, false))

        override fun getItemCount(): Int = addresses.size

        override fun onBindViewHolder(holder: AddressHolder, position: Int) {
            val address = addresses[position]
            // Name and phone are separated by two spaces, and a null part shows as blank.
            holder.name.text = "${address.real_name ?: ""}  ${address.cellphone ?: ""}"
            // Empty or null region parts are dropped before joining; for example, "浙江", "杭州",
            // null, "文三路" gives "浙江 杭州 文三路".
            holder.detail.text = listOf(address.province, address.city, address.district, address.street)
                    .filterNot { it.isNullOrEmpty() }.joinToString(" ")
            holder.isDefault.isChecked = address.isDefault
            holder.isDefault.setOnClickListener {
                // Undoes the tap's own toggle, so the box keeps showing the stored default until
                // the row is bound again with new data.
                holder.isDefault.isChecked = address.isDefault
                addressHelper?.setDefaultAddress(address)
            }
            // adapterPosition is read at click time, so the delete targets the row's current
            // place.
            holder.delete.setOnClickListener { confirmDelete(holder.adapterPosition) }
        }
    }

    private class AddressHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_address_name)
        val detail: TextView = view.findViewById(R.id.tv_address_detail)
        val isDefault: CheckBox = view.findViewById(R.id.cb_default_address)
        val delete: TextView = view.findViewById(R.id.tv_delete_address)
    }

    companion object {
        /**
         * The shop's address editor ("address_type" 1: a new address).
         */
        private const val ADDRESS_EDIT_ACTIVITY = "com.veldatia.one.app.shop.ui.activity.AddressEditActivity"
    }
}

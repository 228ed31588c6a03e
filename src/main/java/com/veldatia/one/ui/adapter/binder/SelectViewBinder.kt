/*
 * Gives multitype list binders a per-position selection state on top of plain layout inflation.
 * Subclasses draw rows in convert and read or change selection through checkSelect,
 * setSelectStatus and selectAll, all backed by one position-keyed map. selectAll writes every
 * index of the adapter's items and then redraws the whole list.
 */
package com.veldatia.one.ui.adapter.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * Describe:进行了选中功能的ViewBinder
 */
abstract class SelectViewBinder<T>(private val itemLayoutId: Int) :
        ItemViewBinder<T, SimpleRcvViewHolder>(), SelectVB {

    /**
     * Keys are adapter positions, and a missing key counts as not selected.
     */
    protected val selectMap = mutableMapOf<Int, Boolean>()

    private var isSelectAll = false

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val inflate = inflater.inflate(itemLayoutId, parent, false)
        return SimpleRcvViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: T) {
        convert(holder, item)
    }

    protected abstract fun convert(holder: SimpleRcvViewHolder, data: T)

    /**
     * A negative position from getPosition, such as -1, becomes 0, so callers always get an index
     * of at least 0.
     */
    fun getSafePosition(viewHolder: RecyclerView.ViewHolder): Int {
        val position = getPosition(viewHolder)
        if (position < 0) {
            return 0
        }
        return position
    }

    override fun checkSelect(position: Int) = selectMap[position] ?: false

    override fun setSelectStatus(position: Int, deleteStatus: Boolean) {
        selectMap[position] = deleteStatus
    }

    override fun selectAll(isSelectAll: Boolean): Boolean {
        this.isSelectAll = isSelectAll
        adapter.items.let {
            for (index in it.indices) {
                selectMap[index] = isSelectAll
            }
        }
        adapter.notifyDataSetChanged()
        return isSelectAll
    }


    /**
     * Counts only entries whose value is true, so positions that were set back to false are not
     * counted.
     */
    fun selectSize(): Int {
        return selectMap.filter {
            it.value
        }.size
    }


    val selectedItem: Map<Int, Boolean>
        get() = selectMap
}

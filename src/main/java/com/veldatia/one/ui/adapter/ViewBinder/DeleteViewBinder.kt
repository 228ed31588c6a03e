/*
 * Provides batch deletion for a multitype list row type. Rows are inflated from a fixed layout and
 * filled through the abstract convert method. The DeleteVB methods share deleteMap, which maps
 * adapter positions to selection flags, and currentStatus, which records whether check boxes show.
 * A caller switches mode with changeDeleteStatus, marks rows with setDeleteStatus or selectAll,
 * and then calls doDelete. doDelete removes the chosen items from the adapter's list and redraws
 * it.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * 该类为item提供了批量删除的功能
 */
abstract class DeleteViewBinder<T : Any>(private val itemLayoutId: Int) : ItemViewBinder<T, SimpleRcvViewHolder>(), DeleteVB {

    private var isSelectAll = false
    /**
     * Starts as NORMAL, so check boxes stay hidden until changeDeleteStatus(DELETE) is called.
     */
    private var currentStatus: Int = NORMAL

    /**
     * Keys are adapter positions, so the flags only stay valid while the item list is unchanged;
     * doDelete and changeDeleteStatus clear it.
     */
    protected val deleteMap: MutableMap<Int, Boolean>? = LinkedHashMap()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(itemLayoutId, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: T) {
        convert(holder, item)
    }

    /**
     * A negative position, such as -1 for a holder not currently bound, is clamped to 0.
     */
    fun getSafePosition(viewHolder: RecyclerView.ViewHolder): Int =
            getPosition(viewHolder).let { if (it < 0) 0 else it }

    /**
     * Switching mode in either direction drops every selection, then redraws all rows so each one
     * can re-read isShowDelete.
     */
    override fun changeDeleteStatus(status: Int) {
        isSelectAll = false
        deleteMap?.clear()
        currentStatus = status
        getAdapter()?.notifyDataSetChanged()
    }

    override fun checkDelete(position: Int): Boolean {
        // A position that was never set counts as not selected.
        return deleteMap!![position] ?: false
    }

    override fun setDeleteStatus(position: Int, deleteStatus: Boolean) {
        deleteMap?.put(position, deleteStatus)
    }

    override fun isShowDelete(): Boolean {
        return currentStatus == DELETE
    }

    /**
     * Writes an entry for every index of the adapter's current items and returns the flag it was
     * given.
     */
    override fun selectAll(isSelectAll: Boolean): Boolean {
        this.isSelectAll = isSelectAll
        deleteMap?.apply {
            getAdapter()?.items?.forEachIndexed { index, _ ->
                this[index] = isSelectAll
            }
        }
        getAdapter()?.notifyDataSetChanged()
        return isSelectAll
    }

    /**
     * Items are gathered by position first and removed afterwards, so indices do not shift while
     * collecting: with items [a,b,c] and flags {0:true,2:true} it returns [a,c] and leaves [b].
     */
    fun doDelete(): MutableList<Any> {
        val deleteList: MutableList<Any> = mutableListOf()
        deleteMap?.forEach {
            if (it.value) {
                deleteList.add(getAdapter()!!.items[it.key]!!)
            }
        }
        for (item in deleteList) {
            // Removal is by object, so the first item in the list equal to a chosen one is
            // removed.
            getAdapter()?.items!!.remove(item)
        }
        deleteMap?.clear()
        getAdapter()?.notifyDataSetChanged()
        return deleteList
    }

    protected abstract fun convert(holder: SimpleRcvViewHolder, data: T)
}

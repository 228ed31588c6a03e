/*
 * Base binder for lists whose rows can be marked for deletion by adapter position. Subclasses bind
 * rows in convert and can read isShowDelete and checkDelete. deleteMap maps a position to its
 * marked flag: changeDeleteStatus and doDelete clear it, and selectAll fills it for every current
 * item. The keys are positions, not items, so marks hold only while the list order is unchanged.
 */
package com.veldatia.one.ui.adapter.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import me.drakeet.multitype.ItemViewBinder

abstract class DeleteViewBinder<T>(private val itemLayoutId: Int) :
    ItemViewBinder<T, SimpleRcvViewHolder>(), DeleteVB {
    //默认普通状态
    private var currentStatus = NORMAL
    protected val deleteMap: MutableMap<Int, Boolean>? = mutableMapOf()
    private var isSelectAll: Boolean = false

    /**
     * getPosition is negative when the holder has no adapter position, and this clamps it to 0, so
     * such a holder is treated as the first row.
     */
    fun getSafePosition(viewHolder: RecyclerView.ViewHolder): Int {
        val position = getPosition(viewHolder)
        return if (position < 0) {
            0
        } else {
            position
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(itemLayoutId, parent, false))
    }

    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: T
    ) {
        convert(holder, item)
    }

    override fun changeDeleteStatus(status: Int) {
        isSelectAll = false
        deleteMap?.clear()
        currentStatus = status
        adapter.notifyDataSetChanged()
    }

    override fun checkDelete(position: Int): Boolean {
        // A position that was never marked reads as unmarked.
        return if (deleteMap?.containsKey(position)!!) deleteMap!![position]!! else false
    }

    override fun setDeleteStatus(position: Int, deleteStatus: Boolean) {
        deleteMap?.put(position, deleteStatus)
    }

    override fun isShowDelete(): Boolean {
        return currentStatus == DELETE
    }

    override fun selectAll(isSelectAll: Boolean): Boolean {
        this.isSelectAll = isSelectAll
        if (deleteMap != null) {
            // A flag is written for every index, including false when deselecting, so checkDelete
            // then returns false for all rows.
            adapter.items.forEachIndexed { index, _ ->
                deleteMap[index] = isSelectAll
            }
        }
        adapter.notifyDataSetChanged()
        return isSelectAll
    }

    /**
     * 数据绑定
     */
    protected abstract fun convert(holder: SimpleRcvViewHolder, data: T)

    /**
     * 执行删除
     */
    fun doDelete(): MutableList<Any> {
        val mutableList = mutableListOf<Any>()
        // Items are collected first and removed afterwards, so removals do not shift the positions
        // that are still to be read.
        deleteMap?.forEach {
            if (it.value) {
                mutableList.add(adapter.items[it.key]!!)
            }
        }
        mutableList.forEach {
            @Suppress("UNCHECKED_CAST")
            (adapter.items as MutableCollection<Any>).remove(it)
        }
        deleteMap?.clear()
        adapter.notifyDataSetChanged()
        return mutableList
    }
}

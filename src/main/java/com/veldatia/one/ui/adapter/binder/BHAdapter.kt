/*
 * Base MultiTypeAdapter that keeps its own item list and updates it with precise change
 * notifications. Subclasses register their binders, then wrap attaches the list and sets this
 * adapter on the RecyclerView.
 */
package com.veldatia.one.ui.adapter.binder

import android.support.v7.widget.RecyclerView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

abstract class BHAdapter : MultiTypeAdapter() {

    /**
     * Every method below edits this one list.
     */
    private val mItems = Items()

    fun wrap(recyclerView: RecyclerView) {
        // Gives the base adapter the same list instance, so later edits are visible to it without
        // another setItems.
        setItems(mItems)
        recyclerView.adapter = this
    }

    fun addData(data: Any) {
        mItems.add(data)
        notifyItemInserted(mItems.size - 1)
    }

    fun addData(newData: Collection<Any>) {
        mItems.addAll(newData)
        // The start index is the list size before the insert. For example, 3 existing plus 2 new
        // gives positions 3 to 4.
        notifyItemRangeInserted(mItems.size - newData.size, newData.size)
    }

    /**
     * A null argument simply empties the list.
     */
    fun setNewData(data: List<Any>?) {
        mItems.clear()
        if (data != null) mItems.addAll(data)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        mItems.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one shift down one position. With 5 items and position 1 removed,
        // rows 1 to 3 are refreshed.
        notifyItemRangeChanged(position, mItems.size - position)
    }
}

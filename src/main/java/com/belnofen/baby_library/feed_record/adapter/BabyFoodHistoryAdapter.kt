/*
 * Backs a RecyclerView with a food list plus one trailing clear tag. setNewData replaces the
 * backing list and redraws. Each bind shows the clear tag when the position equals the list size,
 * and a food otherwise, and sends a tap to the delete or add listener set from outside. If a
 * listener is null, its taps do nothing.
 */
package com.belnofen.baby_library.feed_record.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.utils.ListUtil

/**
 * The baby's recent complementary foods as tags: a tap adds the food again; the last tag clears
 * the history.
 */
class BabyFoodHistoryAdapter(var context: Context) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Called from the clear tag. The adapter does not empty mFoodList itself, so the tags stay
     * until setNewData is called.
     */
    interface onDeleteListener {
        fun onDeleteFood()
    }

    interface onAddFoodListener {
        fun onAddFood(rsp: BabyFoodItemRsp)
    }

    /**
     * The adapter owns this list. Changes to the list passed into setNewData do not show here
     * until setNewData runs again.
     */
    private val mFoodList = arrayListOf<BabyFoodItemRsp>()
    private var mDeleteListener: onDeleteListener? = null
    private var mAddFoodListener: onAddFoodListener? = null

    fun setOnDeleteListener(listener: onDeleteListener?) {
        mDeleteListener = listener
    }

    fun setOnAddFoodListener(listener: onAddFoodListener?) {
        mAddFoodListener = listener
    }

    /** The list is copied; null or empty leaves only the clear tag. */
    fun setNewData(foodList: List<BabyFoodItemRsp>?) {
        mFoodList.clear()
        if (!ListUtil.isEmpty(foodList)) {
            mFoodList.addAll(foodList!!)
        }
        notifyDataSetChanged()
    }

    /**
     * The count is one more than the food count. With three foods there are four items and
     * position 3 is the clear tag; with none, the count is 1.
     */
    override fun getItemCount(): Int = mFoodList.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_baby_food_history, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        val name = holder.getView<TextView>(R.id.tv_food_name)
        // The clear tag sits at index mFoodList.size, one past the last food.
        if (position == mFoodList.size) {
            name.text = "清空"
            // Every bind sets a new listener, so a recycled holder that last showed a food now
            // clears instead.
            name.setOnAvoidMultipleClickListener { mDeleteListener?.onDeleteFood() }
        } else {
            val item = mFoodList[position]
            name.text = item.name
            // The listener captures this bind's item, and that is the object onAddFood receives.
            name.setOnAvoidMultipleClickListener { mAddFoodListener?.onAddFood(item) }
        }
    }
}

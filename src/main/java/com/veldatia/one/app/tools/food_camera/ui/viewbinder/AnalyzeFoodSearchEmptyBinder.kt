/*
 * Renders the empty-result row of a food search list, echoing the current query in both the tip
 * text and the button label, and forwards button taps to an optional listener.
 */
package com.veldatia.one.app.tools.food_camera.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import me.drakeet.multitype.ItemViewBinder

class AnalyzeFoodSearchEmptyBinder(val listener: CustomFoodListener?) : ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder>() {

    /**
     * Starts as a single space, so binding before setQueryFood shows quotes around a blank;
     * changing it does not rebind, and rows keep the old text until the adapter binds them again.
     */
    private var mQueryString: String = " "

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.layout_empty_analyze_food_search, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EmptyViewModel) {
        (holder.getView(R.id.tv_empty_tips) as TextView).text = "抱歉，我们暂未收录名为“$mQueryString”的食物"
        (holder.getView(R.id.btn_mark_food) as SuperButton).apply {
            text = "以“$mQueryString”标注该食物"
            // With a null listener the tap does nothing.
            setOnClickListener {
                listener?.customFood()
            }
        }
    }

    fun setQueryFood(food: String) {
        mQueryString = food
    }

    interface CustomFoodListener {
        fun customFood()
    }
}

/*
 * Binds a date header row. Its left margin is 48 dp while delete mode is on and 16 dp otherwise,
 * converted to pixels with dp2px.
 */
package com.veldatia.one.app.tools.food_camera.ui.viewbinder

import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.ui.adapter.binder.BaseItemViewBinder
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodDate

class DateViewBinder(private var isDelete: Boolean) : BaseItemViewBinder<AnalyzeFoodDate>(R.layout.item_analyze_food_date) {

    override fun convert(holder: SimpleRcvViewHolder?, item: AnalyzeFoodDate?) {

        holder?.getView<TextView>(R.id.tv_date)?.apply {
            this.text = item?.date
        }

        holder?.getView<TextView>(R.id.tv_date)?.apply dateView@{
            (this.layoutParams as LinearLayout.LayoutParams).apply {
                this.leftMargin = (if (isDelete) {
                    48f
                } else {
                    16f
                }).dp2px()
                // Assigning layoutParams back to the view is what makes it apply the changed
                // margin.
                this@dateView.layoutParams = this
            }
        }
    }

    /**
     * Every row is rebound through notifyDataSetChanged, so each header on screen picks up the new
     * margin.
     */
    fun changeDeleteStatus(isDelete: Boolean) {
        this.isDelete = isDelete
        adapter.notifyDataSetChanged()
    }
}

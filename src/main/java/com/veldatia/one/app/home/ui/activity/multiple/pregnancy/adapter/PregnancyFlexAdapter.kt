/*
 * Shows a list of tag strings as chips. Each chip's rounded background color comes from
 * PregnancyListConst.getCodeColor for the current category. setData stores the category and the
 * tags together and then redraws, so all tags share one color.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.helper.PregnancyListConst
import com.belnofen.common_library.utils.ViewUtils

class PregnancyFlexAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private var mCategory: String? = null
    private val mList = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_pregnancy_knowledge_detail_flex, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        (holder?.getView<TextView>(R.id.tv_tag))
                ?.apply {
                    text = mList[position]
                    // The background is rebuilt on every bind, and the color is resolved from
                    // mCategory each time.
                    setShape(this, PregnancyListConst.getCodeColor(mCategory))
                }
    }

    /**
     * The category is stored before the redraw so that newly bound views use its color. Null tags
     * clear the chips.
     */
    fun setData(tags: List<String>?, category: String) {
        mCategory = category
        mList.clear()
        if (tags != null) {
            mList.addAll(tags)
        }
        notifyDataSetChanged()
    }

    /**
     * Each view gets a fresh GradientDrawable, so chips never share one mutable drawable. The 8dp
     * corner radius is converted to pixels for the device's screen density.
     */
    private fun setShape(view: View, color: Int) {
        val drawable = GradientDrawable()
        drawable.cornerRadius = ViewUtils.dip2px(view.context, 8f).toFloat()
        drawable.setColor(color)
        view.background = drawable
    }
}

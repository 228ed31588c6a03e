/*
 * Shows one card per week detail, coloured from hex strings in each entry, with a nested list of
 * content sections and an optional reference block. setData replaces the whole backing list and
 * redraws everything. Each bind gives the inner RecyclerView a new PregnancyWeekContentItemAdapter
 * built from that entry's detail. Nested scrolling is switched off on the inner list so the outer
 * list scrolls as one.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.getCircleDrawable
import com.veldatia.core.util.extensionfunc.getDrawable
import com.veldatia.core.util.extensionfunc.getGradientDrawable
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyWeekDetail
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class PregnancyWeekDocItemAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Owned by the adapter and changed only through setData, which copies the given entries in
     * rather than keeping the caller's list.
     */
    private val mList: MutableList<PregnancyWeekDetail> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_pregnancy_week_detail, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        try {
            val pregnancyWeekBean = mList[position]
            // background is stored without the leading hash, so "#" is added before parsing; the
            // same colour fills the round week badge and the rounded card background.
            val focusColor = Color.parseColor("#${pregnancyWeekBean.background}")
            val drawable = getCircleDrawable(focusColor)

            val contextTemp = holder?.getView<FrameLayout>(R.id.fl_week)?.context
            // The corner radius is 15dp converted to pixels with the week frame's context, so it
            // scales with screen density.
            val drawableBg = getDrawable(focusColor, ViewUtils.dip2px(contextTemp, 15f).toFloat())

            holder?.getView<FrameLayout>(R.id.fl_week)?.background = drawable
            holder?.getView<ConstraintLayout>(R.id.cl_background)?.background = drawableBg
            ImageLoaderProxy.load(pregnancyWeekBean.image, holder?.getView<ImageView>(R.id.img_week))
            holder?.getView<TextView>(R.id.tv_title)?.text = pregnancyWeekBean.title

            // title_color_start and title_color_end are parsed the same way and form a
            // left-to-right gradient behind the title image.
            val colorTitleStart = Color.parseColor("#${pregnancyWeekBean.title_color_start}")
            val colorTitleEnd = Color.parseColor("#${pregnancyWeekBean.title_color_end}")
            val drawableTitle = getGradientDrawable(colorTitleStart, colorTitleEnd, GradientDrawable.Orientation.LEFT_RIGHT)
            holder?.getView<ImageView>(R.id.img_title_bg)?.background = drawableTitle

            val rvContent = holder?.getView<RecyclerView>(R.id.rv_content)
            rvContent?.setNestedScrollingEnabled(false)
            rvContent?.adapter = PregnancyWeekContentItemAdapter(pregnancyWeekBean.detail)

            val tvReference = holder?.getView<TextView>(R.id.tv_reference)
            // With no origin entries the reference text is hidden; otherwise each entry goes on
            // its own line with a trailing newline.
            if (ListUtil.isEmpty(pregnancyWeekBean.origin)) {
                tvReference?.visibility = View.GONE
            } else {
                tvReference?.visibility = View.VISIBLE
                val stringBuilder = StringBuilder()
                for (reference in pregnancyWeekBean.origin ?: emptyList()) {
                    stringBuilder.append(reference).append("\n")
                }

                tvReference?.text = stringBuilder.toString()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Clearing before adding means repeated calls do not accumulate entries; notifyDataSetChanged
     * then rebinds every visible card.
     */
    fun setData(it: MutableList<PregnancyWeekDetail>) {
        mList.clear()
        mList.addAll(it)
        notifyDataSetChanged()
    }
}

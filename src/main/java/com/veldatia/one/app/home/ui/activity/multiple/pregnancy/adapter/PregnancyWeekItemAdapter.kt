/*
 * Lists pregnancy weeks as tappable tiles and marks one as the current week. mCurrentWeekNum holds
 * a week number, not a list position, and each bind compares it with the entry's num to show or
 * hide the marker. A tap stores the tapped week, reports it to the registered listener and rebinds
 * all rows so only that tile keeps the marker. setData and setCurrentWeek move the marker from
 * outside in the same way.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyWeeklyRsp

class PregnancyWeekItemAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    /**
     * Starts at 1 until setData or setCurrentWeek supplies another week number.
     */
    private var mCurrentWeekNum = 1

    private val mList: MutableList<PregnancyWeeklyRsp> = mutableListOf()

    private var mListener: onItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_pregnancy_week, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val pregnancyWeekBean = mList[position]
        val clItem = holder?.getView<ConstraintLayout>(R.id.cl_item_week)
        // Tiles are shaded in three bands by week number: below 14, 14 through 27, and 28 upward,
        // so week 13 takes the first drawable and week 28 the third.
        if (pregnancyWeekBean.num < 14) {
            clItem?.setBackgroundResource(R.drawable.shape_week_bg_33ffaa95)
        } else if (pregnancyWeekBean.num < 28) {
            clItem?.setBackgroundResource(R.drawable.shape_week_bg_80ffaa95)
        } else {
            clItem?.setBackgroundResource(R.drawable.shape_week_bg_ffaa95)
        }

        if (mCurrentWeekNum == pregnancyWeekBean.num) {
            holder?.getView<ImageView>(R.id.img_current_week)?.visibility = View.VISIBLE
        } else {
            holder?.getView<ImageView>(R.id.img_current_week)?.visibility = View.GONE
        }
        holder?.getView<TextView>(R.id.tv_week_num)?.text = pregnancyWeekBean.num.toString()

        val iconView = holder?.getView<ImageView>(R.id.img_week_icon)
        if (TextUtils.isEmpty(pregnancyWeekBean.icon)) {
            iconView?.visibility = View.GONE
        } else {
            iconView?.visibility = View.VISIBLE
            ImageLoaderProxy.load(pregnancyWeekBean.icon, iconView)
        }

        // The click handler is set again on each bind so its closure captures the entry now shown
        // in this row.
        holder?.getView<ConstraintLayout>(R.id.cl_item_week)?.let { rl ->
            rl.setOnAvoidMultipleClickListener {
                mCurrentWeekNum = pregnancyWeekBean.num
                mListener?.onItemClick(pregnancyWeekBean.num)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * A null list leaves the adapter empty; num becomes the marked week before the redraw.
     */
    fun setData(list: MutableList<PregnancyWeeklyRsp>?, num: Int) {
        mCurrentWeekNum = num
        mList.clear()
        list?.let { mList.addAll(it) }
        notifyDataSetChanged()
    }

    fun setonItemClickListener(onItemClickListener: onItemClickListener) {
        this.mListener = onItemClickListener
    }

    /**
     * curPos is stored as a week number and matched against each entry's num, not used as a list
     * index.
     */
    fun setCurrentWeek(curPos: Int) {
        mCurrentWeekNum = curPos
        notifyDataSetChanged()
    }
}

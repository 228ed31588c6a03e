/*
 * Lists sleep tools as cards, each showing a title, a brief, a cover image with rounded corners
 * and a tappable area. setData replaces the whole list and redraws it. A tap logs a sensors event
 * and then opens the sleep guide for that item.
 */
package com.veldatia.one.ui

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.tools_library.sleep_record.utils.SleepSensorsUtils
import com.belnofen.common_library.model.SleepToolListDetail
import com.belnofen.common_library.router.toSleepGuideActivity

class SleepToolsHelpAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Filled only by setData, which clears it and copies the given items in, so later changes to
     * the caller's list don't show here.
     */
    private val mList: MutableList<SleepToolListDetail> = mutableListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        val inflate =
                LayoutInflater.from(parent.context).inflate(R.layout.item_sleep_tool_help, parent, false)
        return SimpleRcvViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        val data = mList[position]
        data?.let {
            // The title id is read from the R class of a different module than the other views.
            val tvTitle = holder.getView<TextView>(com.veldatia.boohee_shop.R.id.tv_title)
            tvTitle.text = data.name
            val tvSubTitle = holder.getView<TextView>(R.id.tv_desc)
            tvSubTitle.text = data.brief
            val img = holder.getView<ImageView>(R.id.img_type_bg)
            ImageLoaderProxy.loadRoundedCorners(img.context, data.cover_url, 12, img)
            val clTool = holder.getView<View>(R.id.cl_tool)
            // The click logs the event first, then opens the guide with this item's code and name.
            clTool.setOnAvoidMultipleClickListener {
                SleepSensorsUtils.app_click_breathe()
                toSleepGuideActivity(data.code, data.name)
            }

        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * A null list leaves the adapter empty. notifyDataSetChanged redraws every row, because no
     * finer change is tracked.
     */
    fun setData(data: List<SleepToolListDetail>?) {
        mList.clear()
        data?.let {
            mList.addAll(it)
        }
        notifyDataSetChanged()
    }

}

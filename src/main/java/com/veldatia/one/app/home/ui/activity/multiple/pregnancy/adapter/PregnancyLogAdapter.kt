/*
 * Shows a row of circular images, one per string in its list. setData copies the strings and
 * refreshes the whole list. Each bind passes the string at that position to
 * ImageLoaderProxy.loadCircle, together with a drawable resource, and targets the row's image
 * view.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R

class PregnancyLogAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList: MutableList<String> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_pregnancy_log, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val ivLog = holder?.getView<ImageView>(R.id.img_pregnancy_log)
        // Binding is skipped when the row has no such image view, because the loader needs that
        // view's context.
        if (ivLog != null) {
            val context = ivLog.context
            ImageLoaderProxy.loadCircle(context, mList[position], R.drawable.shape_white_circle_solid, ivLog)
        }
    }

    fun setData(list: MutableList<String>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }
}

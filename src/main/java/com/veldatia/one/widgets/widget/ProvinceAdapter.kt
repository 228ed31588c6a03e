/*
 * Lists region names in a RecyclerView and marks the selected one with a check icon. setData loads
 * the names and the current selection. A row tap then replaces the selection, redraws every row
 * and reports the name through RegionAdapterOnItemClickListener.
 */
package com.veldatia.one.widgets.widget

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R

class ProvinceAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    /**
     * Holds only non-null names, because setData drops null entries.
     */
    private val list: MutableList<String> = mutableListOf()
    /**
     * Holds the current selection; when it is null or empty, every check icon is hidden.
     */
    private var mRegion: String? = null
    private var mListener: RegionAdapterOnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_province_picker, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val tv = holder?.getView<TextView> ( R.id.tv_name)
        val imageView=holder?.getView<ImageView>(R.id.img_select)
        //选中
        val region = list[position]
        tv?.text = region

        if (TextUtils.isEmpty(mRegion)){
            imageView?.visibility= View.GONE
        }else{
            // Matching uses substring containment, so a selection such as "AB" marks both a row
            // "A" and a row "B".
            imageView?.visibility = if (mRegion!!.contains(region)) View.VISIBLE else View.GONE
        }

        // The bound position is reused inside the click handler. This works because every tap
        // triggers a full rebind through notifyDataSetChanged.
        holder?.getView<LinearLayout>(R.id.ll_name)?.setOnAvoidMultipleClickListener {
            mRegion = list[position]
            notifyDataSetChanged()
            mListener?.onItemClick(list[position])
        }
    }

    fun setData(data: Array<String?>?, region: String?) {
        mRegion = region
        list.clear()
        data?.forEach { s ->
            s?.let { list.add(it) }
        }
        notifyDataSetChanged()
    }

    fun setRegion(region: String) {
        // Does not notify the adapter, so the check icons change only on the next bind.
        mRegion = region
    }

    fun setOnItemClickListener(listener: RegionAdapterOnItemClickListener) {
        mListener = listener
    }
}

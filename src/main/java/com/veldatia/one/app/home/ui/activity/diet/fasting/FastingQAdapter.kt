/*
 * Shows each Crd168HelpDoc as a row with its title. Tapping a row records the click with the row's
 * 1-based number and opens the content screen with that entry's title and desc. setData must be
 * called to fill the list, and each call replaces what was shown before.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.antiAge.Crd168HelpDoc
import com.belnofen.common_library.router.toFastingQContentctivity
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

class FastingQAdapter :
        RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val mList = ArrayList<Crd168HelpDoc>()

    /**
     * A null argument still clears the list, so the adapter then shows no rows.
     */
    fun setData(it: List<Crd168HelpDoc>?) {
        mList.clear()
        it?.let { mList.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
            parent: ViewGroup?,
            viewType: Int
    ): SimpleRcvViewHolder = SimpleRcvViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.item_fasting_q_view, parent,
                    false)
    )

    override fun getItemCount(): Int = mList.size


    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val crd168HelpDoc = mList[position]
        // The view id comes from the core module's R, not this app's R, so the item layout must
        // use that id.
        holder?.getView<TextView>(com.veldatia.core.R.id.tv_content)?.let {
            it.text = crd168HelpDoc.title
        }
        // The row number is fixed when the row is bound: the first row logs "1", the third logs
        // "3".
        holder?.itemView?.setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_168_qa((position + 1).toString())
            toFastingQContentctivity(crd168HelpDoc.title, crd168HelpDoc.desc)
        }
    }

}

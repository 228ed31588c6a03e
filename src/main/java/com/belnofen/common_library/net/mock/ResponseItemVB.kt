/*
 * Binds each recorded URL string to a list row for the method set on this binder. method must be
 * assigned before binding, because it picks which switch map is checked and is passed on to the
 * detail screen. A row shows its tip only while replay is on for that URL. Tapping the row opens
 * ResponseDetailActivity for the URL and method.
 */
package com.belnofen.common_library.net.mock

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.R

import me.drakeet.multitype.ItemViewBinder

class ResponseItemVB : ItemViewBinder<String, SimpleRcvViewHolder>() {

    public var method: String? = null

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_response_list, parent, false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: String) {
        // The tip is visible only when the stored switch is true; false hides it.
        if (NetworkDataManager.getSwitch(method, item)!!) {
            (holder.getView(R.id.tv_tips) as TextView).visibility = View.VISIBLE
        }else{
            (holder.getView(R.id.tv_tips) as TextView).visibility = View.GONE
        }
        (holder.getView(R.id.tv_response) as TextView).setNoEmptyTextV2(item)
        holder.itemView.setOnAvoidMultipleClickListener {
            // Passes the binder's method, so every row in one list opens details for the same
            // method.
            ResponseDetailActivity.start(holder.itemView.context, item, method)
        }
    }
}

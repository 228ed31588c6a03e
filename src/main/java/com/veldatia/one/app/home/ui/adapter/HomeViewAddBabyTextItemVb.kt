/*
 * Binds a HomeViewAddBabyTextBean row in a MultiType list, and the whole inflated row forwards
 * taps to the optional listener's onAddFamily.
 */
package com.veldatia.one.app.home.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.HomeViewAddBabyTextBean
import me.drakeet.multitype.ItemViewBinder

class HomeViewAddBabyTextItemVb(
    var mListener: OnBabyListViewItemClickListener? = null
) : ItemViewBinder<HomeViewAddBabyTextBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder =
        SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_add_baby_text, parent, false))

    /**
     * The item's fields are never read. mListener is looked up only when the tap happens, so a
     * listener assigned after binding still receives it.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeViewAddBabyTextBean) {
        holder.itemView.setOnAvoidMultipleClickListener {
            mListener?.onAddFamily()
        }
    }
}

/*
 * Binds a HomeViewTipBean row whose whole view, like the add-baby text row, forwards taps to the
 * listener's onAddFamily.
 */
package com.veldatia.one.app.home.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.HomeViewTipBean
import me.drakeet.multitype.ItemViewBinder

class HomeViewTipItemVb(
    var mListener: OnBabyListViewItemClickListener? = null
) : ItemViewBinder<HomeViewTipBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder =
        SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_view_tip, parent, false))

    /**
     * Nothing from the tip item is shown or read here, and while mListener is null a tap does
     * nothing.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeViewTipBean) {
        holder.itemView.setOnAvoidMultipleClickListener {
            mListener?.onAddFamily()
        }
    }
}

/*
 * Binds the add-baby tile in the home avatar row. It shows a fixed add image on the unselected
 * background and, on tap, calls onAddFamily on the listener. The item's own fields are never read,
 * and a tap does nothing when no listener is set.
 */
package com.veldatia.one.app.home.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.HomeViewAddBabyBean
import com.veldatia.one.widgets.IdentityViewV2
import me.drakeet.multitype.ItemViewBinder

class HomeViewAddBabyItemVb(
    var mListener: OnBabyListViewItemClickListener? = null
) : ItemViewBinder<HomeViewAddBabyBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_home_add_baby, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeViewAddBabyBean) {
        holder.getView<IdentityViewV2>(R.id.img_add_baby).apply {
            avatarIv.setImageResource(R.drawable.img_add_baby)
        }.also {
            // This tile never takes part in selection, so it is always drawn with the unselected
            // background.
            it.setBg(false)
            holder.itemView.setOnAvoidMultipleClickListener {
                mListener?.onAddFamily()
            }
        }
    }
}

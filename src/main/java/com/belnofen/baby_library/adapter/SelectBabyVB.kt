/*
 * Binds baby list rows with an avatar, a name and a marker on the row whose id matches the baby
 * given at construction. Tapping a row passes that row's item to block.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.baby.BabyListResp
import me.drakeet.multitype.ItemViewBinder

/**
 * baby is a val, so the marked row always follows the object supplied when the binder was created.
 */
class SelectBabyVB(val baby: BabyListResp.ResultBean?, val block: (bean: BabyListResp.ResultBean) -> Unit) : ItemViewBinder<BabyListResp.ResultBean, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_select_baby, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: BabyListResp.ResultBean) {
        // INVISIBLE keeps the marker's space, so rows stay aligned. If baby is null, baby?.id is
        // null, so the marker shows only when item.id is also null.
        holder.getView<View>(R.id.iv_baby_selected).visibility = if (item.id == baby?.id) View.VISIBLE else View.INVISIBLE
        // The placeholder image follows isMale(): a boy drawable when it is true and a girl
        // drawable otherwise.
        holder.getView<ImageView>(R.id.iv_baby_avatar).load(item.avatar_url, placeHolder = if (item.isMale()) R.drawable.ic_baby_boy_normal
        else R.drawable.ic_baby_girl_normal)
        holder.getView<TextView>(R.id.tv_baby_name).text = item.name
        holder.itemView.setOnAvoidMultipleClickListener {
            block(item)
        }
    }
}

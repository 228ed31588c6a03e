/*
 * Binds a BasicInfoData row of the baby milk list as either an add tile or a product card, chosen
 * by item.isAdd. The add tile opens the milk powder search. The product card loads the thumbnail
 * and name, passes delete and lock taps back to the owner through the constructor callbacks, and
 * opens food detail when the row itself is tapped.
 */
package com.belnofen.baby_library.adapter

import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.bean.BasicInfoData
import com.belnofen.common_library.router.toFoodDetailActivity
import com.belnofen.common_library.router.tools.baby.toMilkPowderSearch
import me.drakeet.multitype.ItemViewBinder

/**
 *desc   : 婴儿-我的奶粉
 */
class BabyMilkVB(
    var lock: Function1<Int, Unit>,
    var delete: Function1<Int, Unit>
) : ItemViewBinder<BasicInfoData, SimpleRcvViewHolder>() {

    /**
     * Starts true and is set to false only when a product card is tapped, just before navigating;
     * nothing in this class sets it back to true.
     */
    var isReset: Boolean = true

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.baby_item_milk_product, parent, false)
        return SimpleRcvViewHolder(view)
    }


    /**
     * Each branch sets the visibility of both containers because a recycled holder may still be
     * showing the other layout from an earlier bind.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: BasicInfoData) {
        val layoutProduct = holder.getView<ConstraintLayout>(R.id.layout_product)
        val flAdd = holder.getView<FrameLayout>(R.id.fl_add)
        if (item.isAdd) {
            layoutProduct.visibility = View.GONE
            flAdd.visibility = View.VISIBLE
            flAdd.setOnAvoidMultipleClickListener {
                toMilkPowderSearch()
            }
        } else {
            flAdd.visibility = View.GONE
            layoutProduct.visibility = View.VISIBLE
            val img = holder.getView<ImageView>(R.id.img_product)
            val name = holder.getView<TextView>(R.id.tv_name)
            val lock = holder.getView<TextView>(R.id.tv_lock)
            val ivDelete = holder.getView<ImageView>(R.id.iv_delete)
            // holder.adapterPosition is read when the tap happens, so the callback gets the row's
            // current place in the adapter rather than its position at bind time.
            ivDelete.setOnAvoidMultipleClickListener {
                delete(holder.adapterPosition)
            }
            holder.itemView.setOnAvoidMultipleClickListener {
                isReset = false
                toFoodDetailActivity(item.code)
            }
            // Only the two top corners get a radius of 12; the general radius is 0.
            img.loadRoundedCorners(
                item.thumb_image_url,
                placeholder = R.drawable.img_store_placeholder,
                radius = 0,
                topLeftRadius = 12,
                topRightRadius = 12
            )
            name.setNoEmptyTextV2(item.name)
            lock.setOnAvoidMultipleClickListener {
                this.lock(holder.adapterPosition)
            }
        }
    }


}

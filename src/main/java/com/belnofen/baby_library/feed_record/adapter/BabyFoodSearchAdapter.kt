/*
 * MultiType binder for food search results. Each row shows a name, a rounded image, a record
 * marker when isCheck is true, and a like or dislike label taken from feedback. Taps are forwarded
 * with the item and its current layout position to the listener given at construction.
 */
package com.belnofen.baby_library.feed_record.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import me.drakeet.multitype.ItemViewBinder

class BabyFoodSearchAdapter(listener: OnBabyFoodSearchListener?) :
    ItemViewBinder<BabyFoodItemRsp, SimpleRcvViewHolder>() {

    /**
     * Nullable; when it is null, row taps are ignored.
     */
    private var mListener: OnBabyFoodSearchListener? = listener

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.layout_item_baby_food_search, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: BabyFoodItemRsp) {
        val imgBabyFood = holder.getView<ImageView>(R.id.img_baby_food)
        val tvBabyFoodName = holder.getView<TextView>(R.id.tv_baby_food_name)
        tvBabyFoodName.setNoEmptyText(item.name)
        val tvFoodRecord = holder.getView<TextView>(R.id.tv_food_record)
        // Visibility is set in both branches, so a recycled row cannot keep a marker from an
        // earlier item.
        if (item.isCheck) {
            tvFoodRecord.visibility = View.VISIBLE
        } else {
            tvFoodRecord.visibility = View.GONE
        }
        // layoutPosition is read when the tap happens, so it reflects where the row is at that
        // moment.
        holder.itemView.setOnAvoidMultipleClickListener {
            mListener?.onClick(item, holder.layoutPosition)
        }
        ImageLoaderProxy.loadRounded(imgBabyFood.context, item.mid_photo_url, 6, R.drawable.icon_menu_list_bg, imgBabyFood)
        val tvFoodDislike = holder.getView<TextView>(R.id.tv_food_dislike)
        val tvFoodLike = holder.getView<TextView>(R.id.tv_food_like)
        // Both labels are hidden first, so at most one can show. "like" reveals the like label and
        // "ban" the dislike label; any other feedback leaves both hidden.
        tvFoodDislike.visibility = View.GONE
        tvFoodLike.visibility = View.GONE
        when (item.feedback) {
            "like" -> {
                tvFoodLike.visibility = View.VISIBLE
            }
            "ban" -> {
                tvFoodDislike.visibility = View.VISIBLE
            }
        }
    }
}

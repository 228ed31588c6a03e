/*
 * Shows food items, each with a name, a rounded image and an optional feedback tag. A tap on a row
 * reports its position to a BabyFoodAddClickListener. setNewData replaces the list and refreshes
 * the whole view. The listener is read only when a tap happens, so setOnClickListener can be
 * called before or after data arrives.
 */
package com.belnofen.baby_library.feed_record.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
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
import com.belnofen.common_library.utils.ListUtil

/**
 * 宝宝总的辅食信息的adapter
 */
class BabyFoodAddAdapter(var context: Context) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mFoodList = arrayListOf<BabyFoodItemRsp>()
    /**
     * Nullable; while it is null, taps on rows do nothing.
     */
    private var mClickListener: BabyFoodAddClickListener? = null

    /**
     * Input that ListUtil treats as empty (null included) leaves the list empty.
     * notifyDataSetChanged runs in every case, so the old rows are removed.
     */
    fun setNewData(foodList: List<BabyFoodItemRsp>?) {
        mFoodList.clear()
        if (!ListUtil.isEmpty(foodList)) {
            mFoodList.addAll(foodList!!)
        }
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_item_add_food, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val item = mFoodList[position]
        val imgBabyFeedBack = holder?.getView<ImageView>(R.id.img_baby_feed_back)
        holder?.getView<TextView>(R.id.tv_food_name)?.setNoEmptyText(item.name)
        ImageLoaderProxy.loadRounded(
            context, item.mid_photo_url, 6, R.drawable.icon_menu_list_bg,
            holder?.getView<ImageView>(R.id.img_baby_food)
        )
        // "like" shows the like tag and "ban" shows the allergy tag. Any other value, null
        // included, hides the tag, so a recycled row never keeps an earlier row's tag.
        when (item.feedback) {
            "like" -> {
                imgBabyFeedBack?.visibility = View.VISIBLE
                imgBabyFeedBack?.setImageResource(R.drawable.ic_baby_food_tag_like)
            }
            "ban" -> {
                imgBabyFeedBack?.visibility = View.VISIBLE
                imgBabyFeedBack?.setImageResource(R.drawable.ic_baby_food_tag_allergy)

            }
            else -> {
                imgBabyFeedBack?.visibility = View.GONE
            }
        }
        // Passes the position captured when this row was bound, not the position at the time of
        // the tap.
        holder?.getView<ConstraintLayout>(R.id.cl_baby_food)?.setOnAvoidMultipleClickListener {
            mClickListener?.clickItem(position)

        }
    }

    override fun getItemCount(): Int {
        return mFoodList.size
    }

    /**
     * Passing null detaches the listener.
     */
    fun setOnClickListener(listener: BabyFoodAddClickListener?) {
        this.mClickListener = listener
    }

}

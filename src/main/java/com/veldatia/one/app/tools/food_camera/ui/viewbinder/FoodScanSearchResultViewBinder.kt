/*
 * Binds each FoodWithUnit search result into one row of a multitype RecyclerView list.
 * onCreateViewHolder inflates the row, and onBindViewHolder fills in the thumbnail, the name and
 * one number with its unit label; taps go to the registered FoodListListener. What the number
 * shows depends on state set before binding. An item with foodAdsInfo, or a list with no sort
 * type, shows rounded calories per 100 grams or millilitres. Otherwise setSortTypeValue picks the
 * nutrient named by the sort type's code, and the label combines the sort type's unit with the
 * item's weight.
 */
package com.veldatia.one.app.tools.food_camera.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.makeramen.roundedimageview.RoundedImageView
import com.belnofen.common_library.model.other.FoodSortType
import com.belnofen.common_library.model.other.FoodWithUnit
import com.belnofen.common_library.utils.NumberUtils
import me.drakeet.multitype.ItemViewBinder

class FoodScanSearchResultViewBinder() : ItemViewBinder<FoodWithUnit, SimpleRcvViewHolder>() {
    /**
     * Optional; while null, row taps do nothing.
     */
    private var foodListener: FoodListListener? = null
    /**
     * Shared by every row; null makes all rows show calories whatever the item.
     */
    private var mFoodSortType: FoodSortType? = null

    fun setFoodListListener(listener: FoodListListener) {
        this.foodListener = listener

    }

    /**
     * Rows already on screen keep their old text until the adapter binds them again.
     */
    fun setFoodSortType(foodSortType: FoodSortType?) {
        this.mFoodSortType = foodSortType
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_food_scan_search_result, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FoodWithUnit) {
        val tvName = holder.getView(R.id.tv_name) as TextView
        val tvValue = holder.getView(R.id.tv_value) as TextView
        val tvDeno = holder.getView(R.id.tv_deno) as TextView
         val iv_food_cover = holder.getView(R.id.iv_food) as RoundedImageView
        ImageLoaderProxy.load(item.thumb_image_url,iv_food_cover)
        // Concatenating with an empty string turns a null name into the text "null".
        tvName.text = "" + item.name

        // Items carrying ad info ignore the sort type and always show calories; %.0f rounds, e.g.
        // 152.6 shows as 153.
        if (item.foodAdsInfo != null) {
            val calory = String.format("%.0f", item.calory)
            tvValue.text = calory
            tvDeno.text = if (item.is_liquid) "千卡/100毫升" else "千卡/100克"

        } else if (mFoodSortType == null) {
            val calory = String.format("%.0f", item.calory)
            tvValue.text = calory
            tvDeno.text = if (item.is_liquid) "千卡/100毫升" else "千卡/100克"
        } else {
            // The !! holds because the branch above handled a null sort type.
            val items = mFoodSortType!!.code
            setSortTypeValue(tvValue, items, item)

            // Weight is rounded to whole units, so unit "g" and weight 100.4 give "g/100" followed
            // by the gram or millilitre suffix.
            val weight = String.format("%.0f", item.weight)
            val deno = if (item.is_liquid) String.format("%1\$s/%2\$s毫升", mFoodSortType!!.unit, weight) else String.format("%1\$s/%2\$s克", mFoodSortType!!.unit, weight)
            tvDeno.text = deno

        }

        // The listener is read at tap time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener {
            foodListener?.clickFood(item)
        }
    }

    /**
     * Maps a sort code to its nutrient field: calories get no decimals, the rest go through
     * NumberUtils.formatFloatWithOneDot. An unknown code leaves tvValue untouched, so a recycled
     * row keeps the value of the item it showed before.
     */
    private fun setSortTypeValue(tvValue: TextView, sortBy: String, item: FoodWithUnit) {
        if (TextUtils.equals(sortBy, "calory")) {
            val calory = String.format("%.0f", item.calory)
            tvValue.text = calory
        } else if (TextUtils.equals(sortBy, "protein")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.protein)
        } else if (TextUtils.equals(sortBy, "fat")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.fat)
        } else if (TextUtils.equals(sortBy, "carbohydrate")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.carbohydrate)
        } else if (TextUtils.equals(sortBy, "fiber_dietary")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.fiber_dietary)
        } else if (TextUtils.equals(sortBy, "vitamin_c")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.vitamin_c)
        } else if (TextUtils.equals(sortBy, "vitamin_e")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.vitamin_e)
        } else if (TextUtils.equals(sortBy, "folacin")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.folacin)
        } else if (TextUtils.equals(sortBy, "natrium")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.natrium)
        } else if (TextUtils.equals(sortBy, "calcium")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.calcium)
        } else if (TextUtils.equals(sortBy, "iron")) {
            tvValue.text = NumberUtils.formatFloatWithOneDot(item.iron)
        }
    }


    /**
     * Implemented by the host screen to react when a result row is tapped.
     */
    interface FoodListListener {
        fun clickFood(item: FoodWithUnit)
    }
}

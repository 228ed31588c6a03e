/*
 * Binds a food list entry into a recipe row that shows the entry's name plus either its ingredient
 * amounts or its own weight in grams. onBindViewHolder chooses between the two text views by
 * whether the materials list is empty, and calls getRecipeInfo only when it is not. Tapping any
 * row opens the same baby recipe web page in WebActivity, because the URL is built without using
 * the row's item.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.tools.baby.entity.FoodListData
import com.veldatia.one.app.tools.baby.entity.MaterialsData
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.UrlParamsUtils
import me.drakeet.multitype.ItemViewBinder

class BabyRecipeVB : ItemViewBinder<FoodListData, SimpleRcvViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_baby_recipe, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FoodListData) {
        val tv_recipe_count = holder.getView<TextView>(R.id.tv_recipe_count)
        val tv_recipe_info = holder.getView<TextView>(R.id.tv_recipe_info)
        val tv_recipe_name = holder.getView<TextView>(R.id.tv_recipe_name)
        tv_recipe_name.text = item.name
        // At most one of the count and info views is visible. Both visibilities are set on every
        // bind because a recycled holder keeps the state of the row it showed before.
        if (ListUtil.isEmpty(item.materials)) {
            tv_recipe_info.visibility = View.GONE
            if (TextUtils.isEmpty(item.weight)) {
                tv_recipe_count.visibility = View.GONE
            } else {
                tv_recipe_count.visibility = View.VISIBLE
                // A weight of "150" is shown as "150克".
                tv_recipe_count.text = item.weight + "克"
            }
        } else {
            tv_recipe_count.visibility = View.GONE
            tv_recipe_info.visibility = View.VISIBLE
            tv_recipe_info.text = getRecipeInfo(item)
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            WebActivity.start(
                holder.itemView.context,
                UrlParamsUtils.getBabyUrl(DietitianUrlUtils.getBabyRecipeUrl()),
                true
            )

        }
    }

    /**
     * Joins every material as its name, a space, its weight and the gram suffix, with " | "
     * between entries. For example, (rice, 30) and (egg, 20) give "rice 30克 | egg 20克". A null
     * list gives a single space.
     */
    private fun getRecipeInfo(item: FoodListData): String {
        val materials: List<MaterialsData>? = item.materials
        if (materials != null) {
            val builder = StringBuilder()
            materials.forEachIndexed { index, data ->
                if (index == ListUtil.getSize(item.materials) - 1) {
                    builder.append(data.name)
                    builder.append(" ")
                    builder.append(data.weight)
                    builder.append("克")
                } else {
                    builder.append(data.name)
                    builder.append(" ")
                    builder.append(data.weight)
                    builder.append("克")
                    builder.append(" | ")
                }
            }
            return builder.toString()
        }
        return " "
    }
}

/*
 * Binds a plain String item to a one-line title cell. A new holder inflates
 * baby_item_milk_nutrient_title, and each bind writes the string into tv_title.
 */
package com.belnofen.baby_library.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import me.drakeet.multitype.ItemViewBinder

/**
 * One nutrient's name in the fixed title column of the milk powder comparison.
 */
class BabyMilkNutrientTitleVB : ItemViewBinder<String, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        // attachToRoot is false so the list can attach the row itself; parent is still passed so
        // the row gets its layout params.
        return SimpleRcvViewHolder(inflater.inflate(R.layout.baby_item_milk_nutrient_title, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: String) {
        holder.getView<TextView>(R.id.tv_title).text = item
    }
}

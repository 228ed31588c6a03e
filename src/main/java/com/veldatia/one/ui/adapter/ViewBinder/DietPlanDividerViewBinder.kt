/*
 * Shows a fixed divider row in the diet plan list, inflated from its own layout.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.R
import com.belnofen.common_library.model.other.DietPlanRecipesDivider
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import me.drakeet.multitype.ItemViewBinder

class DietPlanDividerViewBinder : ItemViewBinder<DietPlanRecipesDivider, SimpleRcvViewHolder>() {
    /**
     * The layout has no item-specific content, so nothing from DietPlanRecipesDivider is bound and
     * recycled holders need no reset.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: DietPlanRecipesDivider) {

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_diet_plan_divider, parent, false))
    }
}

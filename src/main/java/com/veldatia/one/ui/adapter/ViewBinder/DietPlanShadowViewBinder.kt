/*
 * Shows a fixed shadow row in the diet plan list, inflated from its own layout.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.R
import com.belnofen.common_library.model.other.DietPlanRecipesShadow
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import me.drakeet.multitype.ItemViewBinder

class DietPlanShadowViewBinder : ItemViewBinder<DietPlanRecipesShadow, SimpleRcvViewHolder>() {
    /**
     * The row has no per-item content, so the DietPlanRecipesShadow item is ignored on bind.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: DietPlanRecipesShadow) {

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_diet_plan_shadow, parent, false))
    }
}

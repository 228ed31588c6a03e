/*
 * Supplies the list binder for DietPlanRecipesShadow items. It inflates a fixed shadow layout and
 * binds nothing for each item, so every shadow row looks the same.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.other.DietPlanRecipesShadow
import me.drakeet.multitype.ItemViewBinder

class DietPlanShadowViewBinder : ItemViewBinder<DietPlanRecipesShadow,
        SimpleRcvViewHolder>() {
    /**
     * Left empty because the shadow row has no content that depends on the item, so the item is
     * never read.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: DietPlanRecipesShadow) {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup): SimpleRcvViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val view = inflater.inflate(R.layout.item_diet_plan_shadow, parent,
                false)
        return SimpleRcvViewHolder(view)
    }
}

/*
 * Supplies a static divider row for DietPlanRecipesDivider items in a MultiType list.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.other.DietPlanRecipesDivider
import me.drakeet.multitype.ItemViewBinder

class DietPlanDividerViewBinder : ItemViewBinder<DietPlanRecipesDivider, SimpleRcvViewHolder>() {

    /**
     * There is nothing to bind, because the inflated layout carries no item data.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: DietPlanRecipesDivider) {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_diet_plan_divider, parent, false))
    }
}

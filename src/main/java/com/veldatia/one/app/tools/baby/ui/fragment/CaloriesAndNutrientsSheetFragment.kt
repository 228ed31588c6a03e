/*
 * Shows a vertical list of nutrient rows, each bound by CaloriesNutrientsSheetVB. The RecyclerView
 * is set up inside setThreeNutrients rather than at view creation, and the same call then replaces
 * the adapter's items with the new data and refreshes.
 */
package com.veldatia.one.app.tools.baby.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.ui.viewbinder.CaloriesNutrientsSheetVB
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.ThreeNutrients
import com.belnofen.common_library.model.ThreeNutrientsItem
import kotlinx.android.synthetic.main.fragment_calories_nutrients_sheet.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CaloriesAndNutrientsSheetFragment : BaseFragment() {
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)
    private val caloriesNutrientsSheetVB = CaloriesNutrientsSheetVB()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_calories_nutrients_sheet, container, false)
    }

    /**
     * The list is set up again on every non-null call, and the binder is registered each time. A
     * null argument changes nothing.
     */
    fun setThreeNutrients(data: ThreeNutrients?) {
        data?.let {
            // Turning off nested scrolling lets the list move with its parent instead of scrolling
            // by itself.
            rv_calories_nutrients?.isNestedScrollingEnabled = false
            rv_calories_nutrients?.layoutManager = LinearLayoutManager(context)
            rv_calories_nutrients?.adapter = multiTypeAdapter
            multiTypeAdapter.register(ThreeNutrientsItem::class.java, caloriesNutrientsSheetVB)
            items.clear()
            // If items is null, the list is left empty after the clear.
            it.items?.let { items.addAll(it) }
            multiTypeAdapter.notifyDataSetChanged()
        }
    }
}

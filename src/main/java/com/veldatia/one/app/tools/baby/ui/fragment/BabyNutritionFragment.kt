/*
 * Lists six micronutrient entries in a three-column grid using a MultiTypeAdapter. Each entry is
 * bound by BabyDietRecordVB. onViewCreated attaches the adapter and registers the binder for
 * MicroelementData. setMicroelement then rebuilds the shared items list and refreshes the grid.
 */
package com.veldatia.one.app.tools.baby.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.belnofen.baby_library.adapter.BabyDietRecordVB
import com.belnofen.baby_library.widget.BabyDietRecordItemDecoration
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.Microelement
import com.belnofen.common_library.model.MicroelementData
import kotlinx.android.synthetic.main.fragment_baby_nutrition.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class BabyNutritionFragment : BaseFragment() {
    /**
     * This is the same list the adapter reads from, so changing it and then calling
     * notifyDataSetChanged updates the grid.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)
    private val babyDietRecordVm = BabyDietRecordVB()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_baby_nutrition, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With span count 3, the six entries fill two rows of three.
        list_nutrition?.layoutManager = GridLayoutManager(context, 3)
        list_nutrition?.adapter = multiTypeAdapter
        list_nutrition?.addItemDecoration(BabyDietRecordItemDecoration())
        multiTypeAdapter.register(MicroelementData::class.java, babyDietRecordVm)
    }

    /**
     * A null argument leaves the current list unchanged.
     */
    fun setMicroelement(data: Microelement?) {
        data?.let {
            items.clear()
            // Each nutrient array is read at indexes 0 and 1, so it must have at least two
            // elements or this call throws. The order set here, vitamin A first and selenium last,
            // is the order shown in the grid.
            items.add(MicroelementData(it.vitamin_a[0], it.vitamin_a[1]))
            items.add(MicroelementData(it.calcium[0], it.calcium[1]))
            items.add(MicroelementData(it.zinc[0], it.zinc[1]))
            items.add(MicroelementData(it.thiamine[0], it.thiamine[1]))
            items.add(MicroelementData(it.iron[0], it.iron[1]))
            items.add(MicroelementData(it.selenium[0], it.selenium[1]))
            multiTypeAdapter.notifyDataSetChanged()
        }
    }

}

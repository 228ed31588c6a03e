/*
 * Fills a nutrient analysis sheet. Once the view exists, a caller passes MainNutrients to
 * setMainNutrients, which sets two text views and shows the entries in a RecyclerView. The adapter
 * is built once over the shared items list and is refilled on each call.
 */
package com.veldatia.one.app.tools.baby.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.ui.viewbinder.KeyNutrientsSheetVB
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.MainNutrients
import com.belnofen.common_library.model.MainNutrientsItem
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 营养素分析
 */
class KeyNutrientsSheetFragment : BaseFragment() {

    private val items = Items()

    /**
     * The adapter keeps this same items list, so changing items and then notifying is what updates
     * the rows.
     */
    private val multiTypeAdapter = MultiTypeAdapter(items)

    private val keyNutrientsSheetVB = KeyNutrientsSheetVB()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_key_nutrients_sheet, container, false)
    }

    /**
     * A null argument does nothing. Otherwise view must be non-null, so calling this before
     * onCreateView, or after the view is gone, throws.
     */
    fun setMainNutrients(data: MainNutrients?) {
        data?.let {
            view!!.findViewById<TextView>(R.id.tv_item_tip).setNoEmptyText(data.item_tip)
            view!!.findViewById<TextView>(R.id.tv_standard_kind).setNoEmptyText(data.standard_kind)

            view!!.findViewById<RecyclerView>(R.id.rv_key_nutrients)?.isNestedScrollingEnabled = false
            view!!.findViewById<RecyclerView>(R.id.rv_key_nutrients)?.layoutManager =
                    LinearLayoutManager(context)
            view!!.findViewById<RecyclerView>(R.id.rv_key_nutrients)?.adapter = multiTypeAdapter
            multiTypeAdapter.register(MainNutrientsItem::class.java, keyNutrientsSheetVB)
            // Clearing first means a payload whose items is null leaves the list empty instead of
            // still showing the previous entries.
            items.clear()
            data.items?.let {
                items.addAll(it)
            }
            multiTypeAdapter.notifyDataSetChanged()
        }
    }

}

/*
 * Fills a balanced diet sheet. Once the view exists, setBalanceDietItem sets a tip, a daily
 * standard line and a kind label. It then shows the BalanceDietItem entries in a RecyclerView
 * through an adapter that is built once over the shared items list.
 */
package com.veldatia.one.app.tools.baby.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.ui.viewbinder.NutritionalBalanceSheetVB
import com.veldatia.one.app.tools.baby.util.textBold
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.BalanceDiet
import com.belnofen.common_library.model.BalanceDietItem
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class NutritionalBalanceFragment : BaseFragment() {

    private val items = Items()

    private val multiTypeAdapter = MultiTypeAdapter(items)

    private val nutritionalBalanceSheetVB = NutritionalBalanceSheetVB()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_nutritional_balance_sheet, container, false)
    }

    /**
     * Null data does nothing. For non-null data the fragment's view must already exist, since each
     * lookup uses view!!.
     */
    fun setBalanceDietItem(data: BalanceDiet?) {
        data?.let {
            view!!.findViewById<TextView>(R.id.tv_item_tip).setNoEmptyText(data.item_tip)
            // The range 0 to 5 covers the five characters of the label prefix before the value.
            // The whole string goes to textBold with that range and a fixed dark colour.
            view!!.findViewById<TextView>(R.id.tv_daily_standard).textBold(
                    "每日标准：${data.day_standard}", 0, 5,
                    Color.parseColor("#373D52")
            )
            view!!.findViewById<TextView>(R.id.tv_standard_kind).setNoEmptyText(data.standard_kind)

            // Nested scrolling is turned off, and the layout manager and adapter are set again on
            // every call.
            view!!.findViewById<RecyclerView>(R.id.rv_balance)?.isNestedScrollingEnabled = false
            view!!.findViewById<RecyclerView>(R.id.rv_balance)?.layoutManager =
                    LinearLayoutManager(context)
            view!!.findViewById<RecyclerView>(R.id.rv_balance)?.adapter = multiTypeAdapter
            multiTypeAdapter.register(BalanceDietItem::class.java, nutritionalBalanceSheetVB)

            // Clearing before adding means null items empties the list, and repeated calls never
            // stack entries.
            items.clear()
            data.items?.let {
                items.addAll(it)
            }
            multiTypeAdapter.notifyDataSetChanged()
        }
    }
}

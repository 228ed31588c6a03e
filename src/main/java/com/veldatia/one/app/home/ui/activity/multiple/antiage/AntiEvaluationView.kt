/*
 * Shows a vertical list of evaluation entries in a frame that hides itself when there is nothing
 * to show. Construction inflates the layout and wires the recycler to a multi-type adapter, with
 * EvaluationData rows drawn by a chronic-disease item binder tagged with a page source;
 * setChronicDiseasesResponse then replaces the whole list and sets visibility.
 */
package com.veldatia.one.app.home.ui.activity.multiple.antiage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.disease.UserChronicDiseaseItemVB
import com.belnofen.common_library.model.EvaluationData
import com.belnofen.common_library.model.antiAge.AntiAgeEvaluationRsp
import com.belnofen.common_library.utils.ListUtil
import kotlinx.android.synthetic.main.layout_anti_evaluation_view.view.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AntiEvaluationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Backing list shared with the adapter, so changing it and then calling notifyDataSetChanged
     * refreshes the rows.
     */
    private val items: Items = Items()
    private val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter(items)
    private val chronicDiseaseVB = UserChronicDiseaseItemVB()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_anti_evaluation_view, this)
        initView()
    }

    private fun initView() {
        // With nested scrolling off, an enclosing scroll container handles the scrolling.
        rv_anti_evaluation?.isNestedScrollingEnabled = false
        rv_anti_evaluation?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_anti_evaluation?.adapter = multiTypeAdapter
        chronicDiseaseVB.setPageFrom("anti_aging_homepage_report_list")
        multiTypeAdapter.register(EvaluationData::class.java, chronicDiseaseVB)

    }

    fun setChronicDiseasesResponse(response: AntiAgeEvaluationRsp?) {
        // Clearing first means a null response also removes rows shown before.
        items.clear()
        items.addAll(response?.data ?: listOf())
        multiTypeAdapter.notifyDataSetChanged()
        // Example: a null response or an empty data list gives GONE, while one entry gives
        // VISIBLE.
        visibility = if (response == null || ListUtil.isEmpty(response.data)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

}

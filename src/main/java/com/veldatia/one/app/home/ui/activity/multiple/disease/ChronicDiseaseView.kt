/*
 * Inflates a vertical RecyclerView and fills it through a MultiType adapter, where
 * UserChronicDiseaseItemVB renders each EvaluationData row. setChronicDiseasesResponse replaces
 * the item list the adapter shares, refreshes it and hides the whole view when there is nothing to
 * show.
 */
package com.veldatia.one.app.home.ui.activity.multiple.disease

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.one.R
import com.belnofen.common_library.model.ChronicDiseasesResponse
import com.belnofen.common_library.model.EvaluationData
import com.belnofen.common_library.utils.ListUtil
import kotlinx.android.synthetic.main.layout_chronic_disease.view.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ChronicDiseaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The adapter holds this same list, so changes to it show only after notifyDataSetChanged.
     */
    private val items = Items()

    private val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter(items)

    private val chronicDiseaseVB = UserChronicDiseaseItemVB()

    private fun initView() {
        // With nested scrolling off, an enclosing scroll container scrolls this list as part of
        // the page.
        rv_chronic?.isNestedScrollingEnabled = false
        rv_chronic?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_chronic?.adapter = multiTypeAdapter
        // Tags the binder with this origin string before any row is bound.
        chronicDiseaseVB.setPageFrom("chronic_disease_homepage_report_list");
        multiTypeAdapter.register(EvaluationData::class.java, chronicDiseaseVB)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_chronic_disease, this)
        // Runs after inflation because rv_chronic is resolved from the inflated layout.
        initView()
    }

    fun setChronicDiseasesResponse(chronicDiseasesResponse: ChronicDiseasesResponse?) {
        items.clear()
        chronicDiseasesResponse?.evaluations?.let {
            items.addAll(it)
        }
        multiTypeAdapter.notifyDataSetChanged()
        // A null response, or evaluations that ListUtil reports as empty, gives GONE; a response
        // with one evaluation gives VISIBLE.
        visibility = if (chronicDiseasesResponse == null || ListUtil.isEmpty(chronicDiseasesResponse.evaluations)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}

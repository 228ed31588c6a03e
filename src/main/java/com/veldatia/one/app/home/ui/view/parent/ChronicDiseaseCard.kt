/*
 * Shows the evaluation entries of a ChronicDiseasesResponse in an embedded vertical list and hides
 * the whole card when there is nothing to show. Construction inflates the layout and binds the
 * adapter to ChronicDiseaseVB for EvaluationData rows. setChronicDiseasesResponse then refills the
 * items list that the adapter shares and refreshes the list.
 */
package com.veldatia.one.app.home.ui.view.parent

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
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

class ChronicDiseaseCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)
    private val chronicDiseaseVB = ChronicDiseaseVB()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_chronic_disease, this)
        initView()
    }

    private fun initView() {
        // Nested scrolling is off, so the list moves with its enclosing scrolling screen instead
        // of scrolling on its own.
        rv_chronic?.isNestedScrollingEnabled = false
        rv_chronic?.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
        rv_chronic?.adapter = multiTypeAdapter
        multiTypeAdapter.register(EvaluationData::class.java, chronicDiseaseVB)
    }

    /**
     * A null response, or a null or empty evaluations list, clears the rows and sets the card to
     * GONE. Any non-empty list shows it.
     */
    fun setChronicDiseasesResponse(response: ChronicDiseasesResponse?) {
        items.clear()
        response?.evaluations?.let { items.addAll(it) }
        multiTypeAdapter.notifyDataSetChanged()
        visibility =
                if (response != null && !ListUtil.isEmpty(response.evaluations)) View.VISIBLE else View.GONE
    }
}

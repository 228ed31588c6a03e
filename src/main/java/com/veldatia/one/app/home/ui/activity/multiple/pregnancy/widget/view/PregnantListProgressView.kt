/*
 * A vertical list that shows a pregnancy list's progress rows through
 * ReadyPregnancyProgressAdapter, and whose content is replaced through setData.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.ReadyPregnancyProgressAdapter
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp

/**
 * The progress rows of a pregnancy list card, shown by the same adapter as the progress screen.
 */
class PregnantListProgressView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val mAdapter = ReadyPregnancyProgressAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off, so the list does not scroll on its own and the enclosing
        // scrolling view scrolls it.
        isNestedScrollingEnabled = false
        adapter = mAdapter
    }

    fun setData(list: List<PregnantListProgressRsp.DataBean.ListBean>?) {
        // The adapter gets a new mutable copy of the list, so later changes to the caller's list
        // do not reach it; null is passed on as null.
        mAdapter.setData(list?.toMutableList())
    }
}

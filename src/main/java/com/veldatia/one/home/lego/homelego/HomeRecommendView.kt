/*
 * Shows a list of recommended articles inside a FrameLayout. init inflates view_home_recommend and
 * sets up rv_home as a two-column grid backed by a single HomeAdapter. Callers add pages of
 * articles with addData and reset the list with clear. setTheme recolours the
 * sbt_home_recommend_point marker according to the current role.
 */
package com.veldatia.one.home.lego.homelego

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.one.R
import com.veldatia.one.app.home.adapter.HomeAdapter
import com.veldatia.one.app.home.entity.RecommendArticlesData
import com.veldatia.one.app.home.widget.HomeHotListItemDecoration
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import kotlinx.android.synthetic.main.view_home_recommend.view.*

class HomeRecommendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    // Created once in init and shared by addData and clear, which only delegate to it.
    private var mHomeAdapter: HomeAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_recommend, this)
        mHomeAdapter = mHomeAdapter ?: HomeAdapter(context)
        gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager?.isSmoothScrollbarEnabled = true
        rv_home?.addItemDecoration(HomeHotListItemDecoration())
        rv_home?.layoutManager = gridLayoutManager
        rv_home?.setHasFixedSize(true)
        // Nested scrolling is disabled, so the grid does not take part in nested scrolling with an
        // enclosing scrolling parent.
        rv_home?.isNestedScrollingEnabled = false
        rv_home?.isHorizontalScrollBarEnabled = false
        rv_home?.adapter = mHomeAdapter
    }

    // Role type "baby" and "parent" each get their own colour, and any other type falls back to
    // the third colour; getCurrentRole is read up to twice per call.
    fun setTheme() {
        if (FacadeHomeCurrentRoleHelper.getCurrentRole().type == "baby") {
            sbt_home_recommend_point?.setShapeSolidColor(ContextCompat.getColor(context, R.color.common_color_8CD7D1))?.setUseShape()
        } else if (FacadeHomeCurrentRoleHelper.getCurrentRole().type == "parent") {
            sbt_home_recommend_point?.setShapeSolidColor(ContextCompat.getColor(context, R.color.common_color_FCA769))?.setUseShape()
        } else {
            sbt_home_recommend_point?.setShapeSolidColor(ContextCompat.getColor(context, R.color.common_color_00C4B3))?.setUseShape()
        }
    }

    // Null or empty lists are dropped before they reach the adapter; page is passed through
    // unchanged to HomeAdapter.addData.
    fun addData(data: List<RecommendArticlesData?>?, page: Int) {
        if (!ListUtil.isEmpty(data)) {
            mHomeAdapter?.addData(data, page)
        }
    }

    fun clear() {
        mHomeAdapter?.clear()
    }
}

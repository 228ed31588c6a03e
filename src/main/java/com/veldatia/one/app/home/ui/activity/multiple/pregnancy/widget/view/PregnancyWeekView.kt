/*
 * Week-picker panel: a five-column grid of weeks under a header button that shows the selected
 * week as "第N周". Picking an item does four things: it records the old and new week for analytics,
 * broadcasts the new week on LiveDataBus under KEY_CURRENT_WEEK, relabels the header and hides the
 * panel. setData and refreshWeek set the week from outside. Tapping the backdrop or the header
 * only hides the panel, and no member here makes it visible again.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyWeekItemAdapter
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.onItemClickListener
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.pregnancy.PregnancyWeeklyRsp
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

class PregnancyWeekView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private var mAdapter: PregnancyWeekItemAdapter? = null
    /**
     * Starts at 1. It changes only through a non-null week passed to setData or refreshWeek, or
     * through an item click.
     */
    private var selectWeek = 1

    companion object {
        const val KEY_CURRENT_WEEK = "key_current_week"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pregnancy_week, this)
        initClickListener()
        initRecyclerView()
    }

    /**
     * With a null week nothing happens, and the adapter does not receive the data either.
     */
    fun setData(data: MutableList<PregnancyWeeklyRsp>, week: Int?) {
        week?.let {
            selectWeek = it
            setTvWeek()
            mAdapter?.setData(data, selectWeek)
        }
    }

    private fun setTvWeek() {
        findViewById<SuperButton>(R.id.tv_week)
                .setText("第${selectWeek}周")
    }

    private fun initRecyclerView() {
        // Five items per row, e.g. 12 weeks fill three rows, the last row holding two.
        val manager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.rv_week).layoutManager = manager
        mAdapter = PregnancyWeekItemAdapter()
        findViewById<RecyclerView>(R.id.rv_week).adapter = mAdapter
        mAdapter?.setonItemClickListener(object : onItemClickListener {
            override fun onItemClick(week: Int) {
                // Reported before selectWeek is overwritten, so the first argument is the previous
                // week and the second is the one tapped.
                PregnancySensorsUtils.app_click_change_pregnant_detail_finished(selectWeek.toString(), week.toString())
                selectWeek = week
                LiveDataBus.get().with(KEY_CURRENT_WEEK).value = selectWeek
                setTvWeek()
                hideView()
            }
        })
    }

    private fun initClickListener() {
        findViewById<LinearLayout>(R.id.cl_week).setOnAvoidMultipleClickListener {
            hideView()
        }
        findViewById<SuperButton>(R.id.tv_week).setOnAvoidMultipleClickListener {
            hideView()
        }
    }

    fun hideView() {
        visibility = View.GONE
    }

    /**
     * Left, right and bottom padding of ll_week are reset to 0, not kept.
     */
    fun setPaddingData(top: Int) {
        findViewById<LinearLayout>(R.id.ll_week).setPadding(0, top, 0, 0)
    }

    /**
     * Unlike setData, this keeps the adapter's data and only moves its current week.
     */
    fun refreshWeek(week: Int?) {
        week?.let {
            selectWeek = it
            setTvWeek()
            mAdapter?.setCurrentWeek(it)
        }
    }
}

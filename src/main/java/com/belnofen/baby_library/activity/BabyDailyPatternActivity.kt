/*
 * Shows a horizontally scrolling chart of a baby's daily records, loaded page by page, with a
 * summary panel for one selected day. onCreate sizes the views and then requests the first page.
 * Each successful response appends its DailyRuleDiagramData entries to the shared items list and
 * advances page, and the first non-empty response also fills the summary panel from its first
 * entry. When a scroll stops with the last item fully visible, the next page is requested through
 * the same method. Tapping an entry in the view binder refreshes the adapter and rewrites the
 * summary for that entry's day.
 */
package com.belnofen.baby_library.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.belnofen.baby_library.R
import com.belnofen.baby_library.adapter.BabyDailyPatterVB
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.baby_library.entity.DailyDetail
import com.belnofen.baby_library.entity.DailyRuleDiagramData
import com.belnofen.baby_library.entity.DailyRuleDiagramResp
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.baby_act_daily_pattern.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * >>>宝宝日常规律曲线页面
 */
@Route(path = "/baby/daily_pattern")
class BabyDailyPatternActivity : BaseActivity() {
    /**
     * The page number to request next. It advances only on a non-empty response, so a page that
     * came back empty or failed is requested again on the next scroll to the end.
     */
    var page = 1
    /**
     * Lets only the first non-empty page fill the summary panel, so later pages do not override
     * the day the user picked.
     */
    private var first: Boolean = true
    /**
     * The adapter holds this list, and every change to it is followed by notifyDataSetChanged.
     */
    private val items = Items()
    private val babyDailyPatternAdapter = MultiTypeAdapter(items)
    /**
     * The callback receives the tapped entry's detail and date, and redraws all rows before the
     * summary is rewritten.
     */
    private val babyDailyPatterVB = BabyDailyPatterVB { data, date ->
        babyDailyPatternAdapter.notifyDataSetChanged()
        setBabyDailyDetail(data, date)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baby_act_daily_pattern)
        initView()
        getDailyRuleDiagram()
    }

    /**
     * 设置当前状态
     *
     * @param data 日常生活状态
     * @param date 日期
     */
    private fun setBabyDailyDetail(data: DailyDetail?, date: String?) {
        // A null detail leaves the panel showing the previous values, including the date.
        data?.let {
            tv_breast_feed?.setNoEmptyText(data.breast_feed)
            tv_formula_milk?.setNoEmptyText(data.formula_milk)
            tv_sleep?.setNoEmptyText(data.sleep)
            tv_bottled_breast?.setNoEmptyText(data.bottled_breast)
            tv_complementary_food?.setNoEmptyText(data.complementary_food)
            tv_diaper?.setNoEmptyText(data.diaper)
            tv_day?.setNoEmptyText(date)

        }

    }

    /**
     * 获取宝宝日常规律曲线数据
     */
    private fun getDailyRuleDiagram() {
        showLoading()
        // If the current role has no token, no request is made.
        FamilyRoleHelper.getCurrentRole().token?.let { token ->
            BabyRecordRepository.getDailyRuleDiagram(
                token,
                page
            ).subscribe(Consumer<DailyRuleDiagramResp> {
                dismissLoading()
                // An empty page leaves page and items unchanged, so the same page is requested on
                // the next load attempt.
                if (ListUtil.isEmpty(it.data)) {
                    return@Consumer
                }
                page++
                if (first) {
                    first = false
                    //初始化数据
                    it.data?.get(0)?.let { data ->
                        setBabyDailyDetail(data.daily_detail, data.date)
                    }
                }
                // New entries go after the earlier ones. Because the layout is reversed, higher
                // positions appear further toward the start edge.
                it.data?.let {
                    items.addAll(
                        it
                    )
                }
                babyDailyPatternAdapter.notifyDataSetChanged()
            }, HttpErrorConsumer {
                dismissLoading()
            }).addTo(this)
        }
    }

    private fun initView() {
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        // Row height for the binder is the screen height minus 66dp, the status bar and another
        // 39dp. For example, a 2000px screen at 3x density with a 75px status bar gives 2000 - 198
        // - 75 - 117 = 1610px.
        val rlHeight =
            ViewUtils.getScreenHeight(this) - ViewUtils.dip2px(66f) - ViewUtils.getStatusBarHeight() - ViewUtils.dip2px(
                39f
            )
        babyDailyPatterVB.dailyPatterHeight = rlHeight
        // The time column uses the same height without the 39dp, which is 1727px in that example.
        val llTimeHeight =
            ViewUtils.getScreenHeight(this) - ViewUtils.dip2px(66f) - ViewUtils.getStatusBarHeight()
        val layoutParams = ll_time.layoutParams
        layoutParams.height = llTimeHeight
        ll_time.layoutParams = layoutParams

        val rlParams = rl_daily_patter.layoutParams
        // The list is 8dp taller than the time column, so 1727 + 24 = 1751px at 3x density.
        rlParams.height = llTimeHeight + ViewUtils.dip2px(8f)
        rl_daily_patter.layoutParams = rlParams
        rl_daily_patter.addOnScrollListener(scrollListener)
        rl_daily_patter?.setNestedScrollingEnabled(false);
        // Horizontal with reverseLayout, so position 0 sits at the end edge and scrolling toward
        // the start edge reveals later positions.
        rl_daily_patter?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            true
        )
        rl_daily_patter?.adapter = babyDailyPatternAdapter
        // Each DailyRuleDiagramData in items is rendered by babyDailyPatterVB.
        babyDailyPatternAdapter.register(DailyRuleDiagramData::class.java, babyDailyPatterVB)
        items.clear()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Records whether the latest onScrolled reported a positive dy; a load is triggered only
        // while it is false.
        var isSlidingToLast = false

        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The cast relies on the LinearLayoutManager set in initView.
            val llm: LinearLayoutManager =
                recyclerView?.layoutManager as LinearLayoutManager
            //当滑动到底部的时候
            if ((newState == RecyclerView.SCROLL_STATE_IDLE) && llm.findLastCompletelyVisibleItemPosition() == llm.itemCount - 1 && !isSlidingToLast) {
                // Reuses the same loader, and the page counter decides which page is fetched.
                getDailyRuleDiagram()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            isSlidingToLast = dy > 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener so scroll callbacks no longer start requests once the activity is
        // destroyed.
        rl_daily_patter.removeOnScrollListener(scrollListener)
    }


}

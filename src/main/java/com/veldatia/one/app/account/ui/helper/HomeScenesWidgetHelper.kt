/*
 * Builds and refreshes the home screen's health-management cards inside a caller-supplied
 * LinearLayout. load() fetches the card list from a member or visitor endpoint.
 * setHomeScenesResponse then chooses between two paths: when the card count or the code at any
 * position changes, sort() clears the container and re-adds one lego view per card, plus a
 * settings card when there are several; otherwise setData() only pushes new data into the existing
 * legos. Each lego is created once per helper and reused across rebuilds. showSize, taken from
 * each response, drives both the layout params and whether the settings card appears.
 */
package com.veldatia.one.app.account.ui.helper

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.util.setLastSettingCardParams
import com.veldatia.one.app.account.util.setMultipleCardsParams
import com.veldatia.one.app.account.util.setSingleCardParams
import com.veldatia.one.app.home.entity.HomeScenesData
import com.veldatia.one.app.home.entity.HomeScenesResponse
import com.veldatia.one.app.home.net.HomeRepository
import com.veldatia.one.home.lego.homelego.HomeAntiAgingScenesLego
import com.veldatia.one.home.lego.homelego.HomeChronicDiseaseScenesLego
import com.veldatia.one.home.lego.homelego.HomePostpartumScenesLego
import com.veldatia.one.home.lego.homelego.HomePregnancyScenesLego
import com.veldatia.one.home.lego.homelego.HomePregnantScenesLego
import com.veldatia.one.home.lego.homelego.HomeScenesSettingLego
import com.veldatia.one.home.lego.homelego.HomeWeightScenesLego
import com.belnofen.common_library.account.checkUserInit
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.utils.ListUtil
import io.reactivex.functions.Consumer

/**
 * content and context are both nullable; with a null content every add step is skipped, yet
 * responses still update dataList and showSize.
 */
class HomeScenesWidgetHelper(var content: LinearLayout?, var context: Context?) {
    /**
     * Works as a gate where true means no request is in flight: load() clears it before fetching
     * and both the success and error handlers set it back, so calls made while a request is
     * pending are ignored.
     */
    private var isLoading: Boolean = true
    private var homeScenesSettingLego: HomeScenesSettingLego? = null
    private var homeWeightScenesLego: HomeWeightScenesLego? = null
    private var homePregnantScenesLego: HomePregnantScenesLego? = null
    private var homeAntiAgingScenesLego: HomeAntiAgingScenesLego? = null
    private var homeChronicDiseaseScenesLeg: HomeChronicDiseaseScenesLego? = null
    private var homePregnancyScenesLego: HomePregnancyScenesLego? = null
    private var homePostpartumScenesLego: HomePostpartumScenesLego? = null
    /**
     * Card list from the last response; its size and per-index codes are compared against the next
     * response to decide between a rebuild and an in-place refresh.
     */
    private var dataList: List<HomeScenesData> = mutableListOf()
    /**
     * Card count of the latest response. Above 1 it selects multi-card layout params, the trailing
     * settings card and hasMultipleCards on the weight lego; exactly 1 selects the single-card
     * layout.
     */
    private var showSize = 1

    @SuppressLint("CheckResult")
    fun load() {
        if (isLoading) {
            isLoading = false
            // Initialised non-visitor users get their own cards; every other case falls through to
            // the visitor card list.
            if (!checkVisitor() && checkUserInit()) {
                HomeRepository.getHealthManageCards().subscribe(Consumer<HomeScenesResponse> {
                    setHomeScenesResponse(it)
                    isLoading = true
                }, HttpErrorConsumer {
                    isLoading = true
                })
            } else {
                HomeRepository.getVisitorHealthManageCards().subscribe(Consumer<HomeScenesResponse> {
                    setHomeScenesResponse(it)
                    isLoading = true
                }, HttpErrorConsumer {
                    isLoading = true
                })
            }
        }
    }

    fun refreshWeightUnit() {
        homeWeightScenesLego?.changeWeightUnit()
    }

    private fun setHomeScenesResponse(it: HomeScenesResponse?) {
        it?.let {
            showSize = ListUtil.getSize(it.data)
            // A different count always forces a rebuild, e.g. 2 cards before and 3 now gives 2 !=
            // 3, so the new list is stored and sort() re-adds every view.
            if (ListUtil.getSize(dataList) != ListUtil.getSize(it.data)) {
                it.data?.let { dataList = it }
                sort()
            } else {
                // 不管顺序是否改变，先判断每张卡片的 code 是否移位了
                var isSameCode = true
                // Same count, so codes are compared position by position. Example: old
                // [weight_manage, decline_manage] and new [decline_manage, weight_manage] differ
                // at index 0, isSameCode becomes false and the views are rebuilt in the new order.
                it.data?.forEachIndexed { index, homeScenesData ->
                    if (homeScenesData.code != dataList[index].code) {
                        isSameCode = false
                    }
                }
                // dataList is replaced before branching so that setData or sort works on the fresh
                // entries.
                it.data?.let { dataList = it }
                if (isSameCode) {
                    // 顺序没改变就默认数据，不需要重新排序
                    setData()
                } else {
                    // 顺序改变了就需要重新排序
                    sort()
                }
            }
        }
    }

    /**
     * Nothing is reordered here: the container is emptied and cards are re-added in the order the
     * server sent them. With showSize 0 neither branch runs, so the container stays empty.
     */
    private fun sort() {
        content?.removeAllViews()
        when {
            showSize > 1 -> {
                dataList.forEach {
                    addScenesView(it.code, it)
                }
                // The settings card is added after every scene card, so it always ends up last.
                addHomeScenesSettingLego()
            }
            showSize == 1 -> {
                // 单张卡片
                addScenesView(dataList[0].code, dataList[0])
            }
        }
    }

    private fun setData() {
        if (ListUtil.isEmpty(dataList)) {
            return
        }
        // Only legos that already exist are refreshed; each setter uses a safe call, so a code
        // whose lego was never created, or a code not listed, changes nothing.
        dataList.forEach {
            when (it.code) {
                "weight_manage" -> setHomeWeightScenesLegoData(it)
                "pre_pregnant_manage" -> setHomePregnantScenesLegoData(it)
                "chronic_risk_manage" -> setHomeChronicDiseaseScenesLego(it)
                "decline_manage" -> setHomeAntiAgingScenesLego(it)
                "pregnant_manage" -> setHomePregnancyScenesLego(it)
                "breastfeeding_manage" -> setBreastfeedingManageLego(it)
            }
        }
    }

    /**
     * Maps a card code to its lego; a code missing from this list adds no view.
     */
    private fun addScenesView(code: String?, data: HomeScenesData) {
        when (code) {
            "weight_manage" -> addHomeWeightScenesLego(data)
            "pre_pregnant_manage" -> addHomePregnantScenesLego(data)
            "chronic_risk_manage" -> addHomeChronicDiseaseScenesLego(data)
            "decline_manage" -> addHomeAntiAgingScenesLego(data)
            "pregnant_manage" -> addHomePregnancyScenesLego(data)
            "breastfeeding_manage" -> addBreastfeedingManageLego(data)
        }

    }

    private fun setScenesLayoutParams(layout: LinearLayout) {
        if (showSize > 1) {
            // 多张卡片，统一位置
            setMultipleCardsParams(layout, context)
        } else {
            // 单张卡片的
            setSingleCardParams(layout, context)
        }
    }

    /**
     * Same pattern as the other add methods: create the lego on first use with the container,
     * attach its view, apply single or multi-card params, then push the data. A cached lego's view
     * is re-added after removeAllViews rather than rebuilt. The view is cast to LinearLayout, so a
     * lego whose view is another type would throw here.
     */
    private fun addHomeWeightScenesLego(data: HomeScenesData) {
        content?.run {
            if (homeWeightScenesLego == null) {
                homeWeightScenesLego = HomeWeightScenesLego(this)
            }
            addView(homeWeightScenesLego?.view)
            setScenesLayoutParams(homeWeightScenesLego?.view as LinearLayout)
            setHomeWeightScenesLegoData(data)
        }
    }

    private fun addHomePregnantScenesLego(data: HomeScenesData) {
        content?.run {
            if (homePregnantScenesLego == null) {
                homePregnantScenesLego = HomePregnantScenesLego(this)
            }
            addView(homePregnantScenesLego?.view)
            setScenesLayoutParams(homePregnantScenesLego?.view as LinearLayout)
            setHomePregnantScenesLegoData(data)
        }
    }

    private fun addHomeAntiAgingScenesLego(data: HomeScenesData) {
        content?.run {
            if (homeAntiAgingScenesLego == null) {
                homeAntiAgingScenesLego = HomeAntiAgingScenesLego(this)
            }
            addView(homeAntiAgingScenesLego?.view)
            setScenesLayoutParams(homeAntiAgingScenesLego?.view as LinearLayout)
            setHomeAntiAgingScenesLego(data)
        }
    }

    private fun addHomeChronicDiseaseScenesLego(data: HomeScenesData) {
        content?.run {
            if (homeChronicDiseaseScenesLeg == null) {
                homeChronicDiseaseScenesLeg = HomeChronicDiseaseScenesLego(this)
            }
            addView(homeChronicDiseaseScenesLeg?.view)
            setScenesLayoutParams(homeChronicDiseaseScenesLeg?.view as LinearLayout)
            setHomeChronicDiseaseScenesLego(data)
        }
    }

    private fun addHomePregnancyScenesLego(data: HomeScenesData) {
        content?.run {
            if (homePregnancyScenesLego == null) {
                homePregnancyScenesLego = HomePregnancyScenesLego(this)
            }
            addView(homePregnancyScenesLego?.view)
            setScenesLayoutParams(homePregnancyScenesLego?.view as LinearLayout)
            setHomePregnancyScenesLego(data)
        }
    }

    private fun addBreastfeedingManageLego(data: HomeScenesData) {
        content?.run {
            if (homePostpartumScenesLego == null) {
                homePostpartumScenesLego = HomePostpartumScenesLego(this)
            }
            addView(homePostpartumScenesLego?.view)
            setScenesLayoutParams(homePostpartumScenesLego?.view as LinearLayout)
            setBreastfeedingManageLego(data)
        }
    }

    private fun addHomeScenesSettingLego() {
        // Repeats sort()'s own condition so the settings card never shows beside a single card.
        if (showSize <= 1) {
            return
        }
        content?.run {
            if (homeScenesSettingLego == null) {
                homeScenesSettingLego = HomeScenesSettingLego(this)
            }
            addView(homeScenesSettingLego?.view)
            // Inside run, this is the container, whose own context property would shadow the
            // helper's; the qualified reference passes the helper's context.
            setLastSettingCardParams(homeScenesSettingLego?.view as LinearLayout, this@HomeScenesWidgetHelper.context)
        }
    }

    private fun setHomeWeightScenesLegoData(data: HomeScenesData) {
        // Set before refreshData so the weight lego sees the current card count when it refreshes.
        homeWeightScenesLego?.hasMultipleCards = showSize > 1
        homeWeightScenesLego?.refreshData(data)
    }

    private fun setHomePregnantScenesLegoData(data: HomeScenesData) {
        homePregnantScenesLego?.refresh(data)
    }

    private fun setHomeAntiAgingScenesLego(data: HomeScenesData) {
        homeAntiAgingScenesLego?.refreshData(data)
    }

    private fun setHomeChronicDiseaseScenesLego(data: HomeScenesData) {
        homeChronicDiseaseScenesLeg?.refreshData(data)
    }

    private fun setHomePregnancyScenesLego(data: HomeScenesData) {
        homePregnancyScenesLego?.refresh(data)
    }

    private fun setBreastfeedingManageLego(data: HomeScenesData) {
        homePostpartumScenesLego?.refresh(data)
    }
}

/*
 * Relays evaluation and Kegel record events as refresh events on the default EventBus. Screens
 * listening for those refreshes update without knowing the source events. Per the EventBus
 * onEventMainThread convention, the handlers run on the main thread.
 */
package com.belnofen.common_library.base.helper.event

import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.event.HomeScenesRefreshEvent
import com.belnofen.common_library.event.PostnatalEndEvaluationFinishEvent
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import com.belnofen.common_library.model.MaskStateRefreshEvent
import com.belnofen.common_library.model.pregnancy.KegelRecordRefreshEvent

import de.greenrobot.event.EventBus

/**
 * @desc   孕妇用户信息 Event Helper
 */
class UserInfoEventHelper : BaseEventHelper() {

    /**
     * The parameter is nullable and unused. Both end-of-evaluation events trigger the same home
     * and mask refresh pair.
     */
    fun onEventMainThread(event: PregnancyEndEvaluationFinishEvent?) {
        EventBus.getDefault().post(HomeScenesRefreshEvent())//刷新首页
        EventBus.getDefault().post(MaskStateRefreshEvent())
    }

    fun onEventMainThread(event: PostnatalEndEvaluationFinishEvent?) {
        EventBus.getDefault().post(HomeScenesRefreshEvent())//刷新首页
        EventBus.getDefault().post(MaskStateRefreshEvent())
    }

    fun onEventMainThread(event: KegelRecordRefreshEvent?) {
        EventBus.getDefault().post(HealthProfileEvent())
    }
}

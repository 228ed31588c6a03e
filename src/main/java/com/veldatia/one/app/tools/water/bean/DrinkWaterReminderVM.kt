/*
 * Mirrors the server's water reminder settings for a settings screen. loadData fetches the
 * settings, and setData caches the object and publishes each field as an event. Every setter edits
 * that cached object and sends the whole object back through setWaterNotice, whose response goes
 * through setData again. Until a load succeeds the cache is null, so the setters change nothing
 * and send no request.
 */
package com.veldatia.one.app.tools.water.bean

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.tools_library.water_record.entity.WaterNoticeData
import com.veldatia.one.app.tools.water.net.DrinkWaterRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM

class DrinkWaterReminderVM : BHVM() {

    var intervalTimeEvent = SingleLiveEvent<String>()
    var needNoticeEvent = SingleLiveEvent<Boolean>()
    var closeNoticeAfterFinishEvent = SingleLiveEvent<Boolean>()
    var smartNoticeEvent = SingleLiveEvent<Boolean>()
    var reminderTimeEvent = SingleLiveEvent<String>()

    private var data: WaterNoticeData? = null

    fun setReminderTime(activity: BaseActivity?, beginAt: String, endAt: String) {
        data?.begin_at = beginAt
        data?.end_at = endAt
        setWaterNotice(activity)
    }

    fun setNeedNotice(activity: BaseActivity?, needNotice: Boolean) {
        data?.need_notice = needNotice
        setWaterNotice(activity)
    }

    fun setCloseNoticeAfterFinish(activity: BaseActivity?, closeNoticeAfterFinish: Boolean) {
        data?.close_notice_after_finish = closeNoticeAfterFinish
        // Turning close-after-finish on also turns reminders on; turning it off leaves need_notice
        // as it was.
        if (closeNoticeAfterFinish) {
            data?.need_notice = closeNoticeAfterFinish
        }
        setWaterNotice(activity)
    }

    fun setSmartNotice(activity: BaseActivity?, smartNotice: Boolean) {
        data?.smart_notice = smartNotice
        // Same rule as close-after-finish: enabling smart reminders forces need_notice to true.
        if (smartNotice) {
            data?.need_notice = smartNotice
        }
        setWaterNotice(activity)
    }

    /**
     * Falls back to 08:00 when nothing is cached or the server gave no begin time; getEndAt uses
     * 20:00 the same way.
     */
    fun getBeginAt(): String {
        data?.let {
            return it.begin_at ?: "08:00"
        }
        return "08:00"
    }

    fun getEndAt(): String {
        data?.let {
            return it.end_at ?: "20:00"
        }
        return "20:00"
    }

    /**
     * Reads the last published interval rather than the cached object, defaulting to "2".
     */
    fun getIntervalTime(): String {
        return intervalTimeEvent.value ?: "2"
    }

    fun setIntervalTime(activity: BaseActivity?, time: String) {
        data?.notice_duration = time
        setWaterNotice(activity)
    }

    private fun setWaterNotice(activity: BaseActivity?) {
        data?.let {
            activity?.showLoading()
            val d = DrinkWaterRepository.setWaterNotice(it)
                    .subscribe(
                            {
                                // Loading is dismissed here after the result is applied, and by
                                // the error consumer on failure.
                                it.data?.let {
                                    setData(it)
                                }
                                activity?.dismissLoading()
                            },
                            HttpErrorConsumer { activity?.dismissLoading() }
                    )
            d.addTo(activity)
        }
    }

    fun loadData(activity: BaseActivity?) {
        activity?.showLoading()
        val d = DrinkWaterRepository.getWaterNotice()
                .subscribe(
                        {
                            it.data?.let {
                                setData(it)
                            }
                            activity?.dismissLoading()
                        },
                        HttpErrorConsumer { activity?.dismissLoading() }
                )
        d.addTo(activity)
    }

    private fun setData(data: WaterNoticeData) {
        intervalTimeEvent.value = data.notice_duration
        needNoticeEvent.value = data.need_notice
        closeNoticeAfterFinishEvent.value = data.close_notice_after_finish
        smartNoticeEvent.value = data.smart_notice
        // The cache becomes the server's copy, so later setters start from the latest values.
        this.data = data

        // Parsing the hour as an integer drops a leading zero, so 08:30 and 20:00 give
        // "8:30-20:00". Times must contain a colon and a numeric hour. The fallback begin here is
        // 8:00, unlike the 08:00 of getBeginAt.
        var begin = "8:00"
        data.begin_at?.apply {
            val strs = this.split(":")
            begin = "${strs[0].toInt()}:${strs[1]}"
        }
        var end = "20:00"
        data.end_at?.apply {
            val strs = this.split(":")
            end = "${strs[0].toInt()}:${strs[1]}"
        }
        reminderTimeEvent.value = "$begin-$end"
    }
}

/*
 * Holds the water-reminder settings screen state. loadData fetches a WaterNoticeData, and setData
 * stores it and pushes each field into its SingleLiveEvent. Each setter edits the stored object in
 * place and posts it back through setWaterNotice, and the reply goes through setData again. Until
 * a load has returned data, data is null, so setters change nothing and send nothing. The loading
 * indicator is dismissed on both success and error.
 */
package com.veldatia.tools_library.water_record.bean

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.tools_library.water_record.api.DrinkWaterRepository
import com.veldatia.tools_library.water_record.entity.WaterNoticeData
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM

class DrinkWaterReminderVM : BHVM() {
    var intervalTimeEvent: SingleLiveEvent<String> = SingleLiveEvent()
    var needNoticeEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var closeNoticeAfterFinishEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var smartNoticeEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * The last object received from the server. Setters mutate it directly before it is sent.
     */
    private var data: WaterNoticeData? = null
    var reminderTimeEvent: SingleLiveEvent<String> = SingleLiveEvent()

    fun setReminderTime(activity: BaseActivity?, beginAt: String, endAt: String) {
        data?.begin_at = beginAt
        data?.end_at = endAt
        setWaterNotice(activity)
    }

    fun setNeedNotice(activity: BaseActivity?, boolean: Boolean) {
        data?.need_notice = boolean
        setWaterNotice(activity)
    }

    fun setCloseNoticeAfterFinish(activity: BaseActivity?, boolean: Boolean) {
        data?.close_notice_after_finish = boolean
        // Turning the auto-close option on also forces need_notice on. Turning it off leaves
        // need_notice as it was.
        if (boolean) data?.need_notice = true
        setWaterNotice(activity)
    }

    fun setSmartNotice(activity: BaseActivity?, boolean: Boolean) {
        data?.smart_notice = boolean
        if (boolean) data?.need_notice = true
        setWaterNotice(activity)
    }

    fun getBeginAt():String {
        // Fallback used when no settings have been loaded.
        return data?.begin_at ?: "08:00"
    }

    fun getEndAt():String {
        return data?.end_at ?: "20:00"
    }

    fun getIntervalTime(): String {
        // Reads the event rather than data, so it reflects the last server reply, not an unsent
        // edit.
        return intervalTimeEvent.value ?: "2"
    }

    fun setIntervalTime(activity: BaseActivity?, time: String) {
        data?.notice_duration = time
        setWaterNotice(activity)
    }

    /**
     * 修改提醒信息
     */
    private fun setWaterNotice(activity: BaseActivity?) {
        // Does nothing while data is null, meaning no settings have been loaded.
        data?.let {
            activity?.showLoading()
            DrinkWaterRepository.setWaterNotice(it).subscribe({
                it.data?.let { it1 ->
                    setData(it1)
                }
                activity?.dismissLoading()
            }, HttpErrorConsumer { activity?.dismissLoading() }).addTo(activity)
        }
    }

    fun loadData(activity: BaseActivity?) {
        activity?.showLoading()
        DrinkWaterRepository.getWaterNotice().subscribe({
            it.data?.let {
                setData(it)
            }
            activity?.dismissLoading()
        }, HttpErrorConsumer { activity?.dismissLoading() }).addTo(activity)
    }

    private fun setData(it: WaterNoticeData) {
        intervalTimeEvent.value = it.notice_duration
        needNoticeEvent.value = it.need_notice
        closeNoticeAfterFinishEvent.value = it.close_notice_after_finish
        smartNoticeEvent.value = it.smart_notice
        // Replaced by the reply object, so the next edit applies to the server's version.
        data = it
        // Strips the leading zero from each hour and joins the two times. For example, begin 08:30
        // and end 20:00 give 8:30-20:00. A null side falls back to 8:00 or 20:00.
        reminderTimeEvent.value =
            (it.begin_at?.split(":")?.let { "${it[0].toInt()}:${it[1]}" } ?: "8:00") + "-" + (it.end_at?.split(
                ":"
            )?.let { "${it[0].toInt()}:${it[1]}" } ?: "20:00")
    }
}

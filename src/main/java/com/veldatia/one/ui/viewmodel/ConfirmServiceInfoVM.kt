/*
 * Collects a phone number, WeChat ID and service start date, then submits them through
 * ColumbusRepository.activateService. selectBeginDateClick only fires showDatePickDialogEvent, and
 * setBeginDate must receive a date before commitClick passes validation. A successful submission
 * shows a toast and fires commitSuccessEvent.
 */
package com.veldatia.one.ui.viewmodel

import android.annotation.SuppressLint
import android.databinding.ObservableField
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.datalayer.ColumbusRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.model.account.ActivateService
import java.util.Calendar
import java.util.Date
import com.belnofen.common_library.jetpack.viewmodel.BHVM as BaseVM

class ConfirmServiceInfoVM : BaseVM() {

    val showDatePickDialogEvent = SingleLiveEvent<Unit>()
    val commitSuccessEvent = SingleLiveEvent<Unit>()

    var phoneNum: String? = null // 手机号
    var wecharNo: String? = null // 微信号

    /**
     * Kept as yyyy-MM-dd for the request, apart from the display strings.
     */
    private var beginTime: String? = null // 服务开始时间

    val serviceBeginTime = ObservableField<String>()
    val isShowServiceDate = ObservableField(false)
    val serviceDate = ObservableField<String>()


    // 设置服务开始时间
    fun setBeginDate(date: Date) {
        beginTime = DateFormatUtils.date2string(date, "yyyy-MM-dd")
        serviceBeginTime.set(DateFormatUtils.date2string(date, "yyyy年M月d日"))
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Adding 6 days gives a seven-day span that includes the start day. The end part shows no
        // year, even when the span crosses a year end.
        calendar.add(Calendar.DAY_OF_YEAR, 6)
        serviceDate.set("${DateFormatUtils.date2string(date, "yyyy年M月d日")}~" +
                DateFormatUtils.date2string(calendar.time, "M月d日"))
        isShowServiceDate.set(true)
    }

    fun selectBeginDateClick() {
        showDatePickDialogEvent.call()
    }

    /**
     * The subscription returned below is not kept, so its unused result is suppressed.
     */
    @SuppressLint("CheckResult")
    fun commitClick() {
        // A null phone number gives null != 11, which counts as invalid. Only the length is
        // checked, not the digits.
        if (TextUtils.isEmpty(phoneNum)
                || phoneNum?.length != 11
                || TextUtils.isEmpty(wecharNo)
                || TextUtils.isEmpty(beginTime)
        ) {
            BHToastUtil.show("请完善信息后再提交")
            return
        }

        // The checks above rule out null here. Request errors go to HttpErrorConsumer, and
        // commitSuccessEvent fires only on success.
        ColumbusRepository.activateService(
                ActivateService(phoneNum!!, wecharNo!!, beginTime!!))
                .subscribe({
                    BHToastUtil.show("提交成功")
                    commitSuccessEvent.call()
                }, HttpErrorConsumer())
    }
}

/*
 * Loads data for the diet and sport calendar and reports it through DietSportCalendarCallback. The
 * callback receives whether recording is allowed, the diet scheme text and fasting-day info.
 * initHelper must be called before getDietScheme, because requestManager stays null until then and
 * the request would be skipped. onDestroy clears the callback, so later results are dropped.
 * initFastingDay stores fasting info in the passed DietSportDataHelper, then notifies the listener
 * and the callback.
 */
package com.veldatia.one.app.tools.dietsport.helper

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.net.cache.GetAnalysisInfoCache
import com.veldatia.one.app.account.net.request.GetAnalysisInfoRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.tools.dietsport.helper.callback.DietSportCalendarCallback
import com.veldatia.one.datalayer.ColumbusRepository
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.datalayer.http.IResponse
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.TimeStampData
import com.belnofen.common_library.model.other.FastingDayInfo
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.utils.GuidePreference
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DietSportCalendarHelper : BaseHelper {

    /**
     * Nulled in onDestroy, and every use is null-safe.
     */
    var callback: DietSportCalendarCallback? = null
    /**
     * Null until initHelper creates it.
     */
    private var requestManager: RequestManager? = null

    constructor(activity: Activity, callback: DietSportCalendarCallback?) : super(activity) {
        this.callback = callback
    }

    fun initHelper() {
        requestManager = RequestManager(mActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }

    fun checkCanRecord() {
        try {
            val showTimeTips = UserRepository.isShowTimeTips()
            // When time tips are off, nothing is requested and canRecord is never called.
            if (showTimeTips) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // The current time is sent formatted as yyyy-MM-dd HH:mm:ss at GMT offset zero.
                sdf.timeZone = TimeZone.getTimeZone("Etc/GMT+0")
                val time = sdf.format(Date())
                // Any exception here, including from the AppCompatActivity cast, is printed and
                // nothing is reported.
                RecordRepository.timeStamp(time)
                        ?.subscribe(Consumer<TimeStampData> {
                            // A null response and can_record false both report false.
                            callback?.canRecord(it != null && it.can_record)
                        }, HttpErrorConsumer())?.addTo(mActivity as AppCompatActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDietScheme() {
        requestManager?.request(
                mActivity, GetAnalysisInfoRequest(), GetAnalysisInfoCache(),
                object : IResponseCallback<SmartNutritionAnalysis> {
                    override fun response(response: SmartNutritionAnalysis?) {
                        response?.data?.let {
                            // The whole analysis data is posted on the default EventBus even when
                            // the scheme text is empty.
                            EventBus.getDefault().post(it)
                            // The callback only gets non-empty scheme text.
                            if (!TextUtils.isEmpty(it.diet_scheme_text)) {
                                callback?.getDietScheme(it.diet_scheme_text)
                            }
                        }
                    }
                }, true
        )
    }

    fun initFastingDay(listener: IResponse<Boolean>, dietSportDataHelper: DietSportDataHelper?) {
        mActivity?.run {
            // Returns from initFastingDay itself. The listener is not called when the data helper
            // is missing.
            if (dietSportDataHelper == null) return
            // With no record_on date, no request is made and the listener is never called.
            dietSportDataHelper.record_on?.let { date ->
                ColumbusRepository.getFastingDay(date)
                        .subscribe(Consumer<FastingDayInfo> {
                            // Stored before the listener runs, so the listener and the checks
                            // below see the updated isFastingDay.
                            dietSportDataHelper.setFastingDayInfo(it)
                            listener.onResponse(true)
                            // The top tip is shown once per date on fasting days
                            if (dietSportDataHelper.isFastingDay &&
                                    GuidePreference.getBooleanValue("is_show_fasting_day_top_tip$date")) {
                                callback?.showLightFastTipsView(true)
                            } else {
                                callback?.showLightFastTipsView(false)
                            }
                            // The full fasting info is passed on whether or not the tip is shown.
                            callback?.getFastingDayInfo(it)
                        }, HttpErrorConsumer())
                        .addTo(mActivity)
            }
        }
    }
}

/*
 * Fetches data for a diet and sport calendar screen and passes it to a DietSportCalendarCallback:
 * whether recording is allowed now, and the diet scheme text. initHelper must run before
 * getDietScheme, or requestManager is still null and that call does nothing. onDestroy nulls the
 * callback, so responses that arrive later are dropped through the safe calls.
 */
package com.veldatia.one.food.diet_record.helper

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.request.GetAnalysisInfoRequest
import com.veldatia.one.app.account.request.cache.GetAnalysisInfoCache
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.food.diet_record.helper.callback.DietSportCalendarCallback
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.TimeStampData
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.net.IResponseCallback

import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DietSportCalendarHelper(activity: Activity, var callback: DietSportCalendarCallback?) :
    BaseHelper(activity) {

    private var requestManager: RequestManager? = null

    fun initHelper() {
        requestManager = RequestManager(mActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }


    /**
     * Queries only when UserRepository.isShowTimeTips() is true, and sends the current time
     * formatted in GMT.
     */
    fun checkCanRecord() {
        try {
            val time = UserRepository.isShowTimeTips()
            if (time) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                sdf.timeZone = TimeZone.getTimeZone("Etc/GMT+0")
                val date = sdf.format(Date())
                RecordRepository.timeStamp(date)
                    ?.subscribe(Consumer { data: TimeStampData? ->
                        callback?.canRecord(data?.can_record == true)
                    }, HttpErrorConsumer())
                    ?.addTo(mActivity as AppCompatActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDietScheme() {
        requestManager?.request(
            mActivity, GetAnalysisInfoRequest(),
            GetAnalysisInfoCache(),
            object : IResponseCallback<SmartNutritionAnalysis> {
                override fun response(response: SmartNutritionAnalysis?) {
                    // The callback runs only for non-null data with non-empty text. Otherwise
                    // nothing is reported.
                    if (response?.data != null && !TextUtils.isEmpty(response.data.diet_scheme_text)) {
                        callback?.getDietScheme(response.data.diet_scheme_text)
                    }
                }
            }, true
        )
    }

}

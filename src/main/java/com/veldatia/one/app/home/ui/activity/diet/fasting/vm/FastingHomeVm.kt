/*
 * Loads a detail record from SeafarerRepository and publishes it through mData, with its
 * current_period copied into currentPeriod. updateTime, finishEating and finishFaSting each send a
 * request in a coroutine on coroutineSupport. When the reply is non-null, each calls getData
 * again, so observers of mData receive the refreshed record. Any exception goes to handleError and
 * is printed, and mData and currentPeriod keep their last values.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.vm

import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.SeafarerRepository
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.antiAge.Crd168DetailRsp
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import kotlinx.coroutines.launch

class FastingHomeVm : BHVM(){

     var mData: SingleLiveEvent<Crd168DetailRsp> = SingleLiveEvent()

     /**
      * Null until the first non-null load, and set just before mData from the same record.
      */
     var currentPeriod: String? = null

     fun getData(){
         coroutineSupport.launch {
             try {
                 val result = SeafarerRepository.getCrd168Detail()
                 // A null reply changes nothing, so observers of mData get no new value.
                 result?.let {
                     currentPeriod = it.current_period
                     mData.value = it
                 }
             } catch (e: Exception) {
                 e.handleError()
                 e.printStackTrace()
             }
         }
     }

     fun updateTime(begin: String?, end: String?) {
         // Both times are required; if either is null, the method returns without sending a
         // request or calling the sensors call below.
         if (begin == null || end == null) {
             return
         }
         val map = hashMapOf<String, String>(
                 "begin_time" to begin,
                 "end_time" to end
         )
         // Runs before the request is sent, so it is called even when the update later fails.
         PregnancySensorsUtils.app_168_change_period(begin)
         coroutineSupport.launch {
             try {
                 val result = SeafarerRepository.updateCrd168Time(map.toRequestBody())
                 result?.let {
                     // The reply itself is not used; mData is refreshed from a new getCrd168Detail
                     // call instead.
                     getData()
                 }
             } catch (e: Exception) {
                 e.handleError()
                 e.printStackTrace()
             }
         }
     }

     fun finishEating() {
         // The request body is built from an empty map.
         val map = hashMapOf<String, String>()
         coroutineSupport.launch {
             try {
                 val result = SeafarerRepository.finishEating(map.toRequestBody())
                 result?.let {
                     getData()
                 }
             } catch (e: Exception) {
                 e.handleError()
                 e.printStackTrace()
             }
         }
     }

     fun finishFaSting() {
         val map = hashMapOf<String, String>()
         coroutineSupport.launch {
             try {
                 val result = SeafarerRepository.finishFaSting(map.toRequestBody())
                 result?.let {
                     getData()
                 }
             } catch (e: Exception) {
                 e.handleError()
                 e.printStackTrace()
             }
         }
     }

}

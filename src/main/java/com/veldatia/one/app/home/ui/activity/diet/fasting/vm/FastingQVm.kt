/*
 * Fetches help documents from SeafarerRepository in a coroutine and publishes their help_docs list
 * through mWeekDocData. Errors go to handleError and are printed, and the last published list
 * stays in place.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.vm

import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.SeafarerRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.antiAge.Crd168HelpDoc
import kotlinx.coroutines.launch

class FastingQVm : BHVM(){
     var mWeekDocData : SingleLiveEvent<List<Crd168HelpDoc>> = SingleLiveEvent()

     fun getData(){
         coroutineSupport.launch {
             try {
                 val result = SeafarerRepository.getCrd168Help()
                 // Nothing is published when either the reply or its data is null.
                 result?.data?.let {
                     mWeekDocData.value = it.help_docs
                 }
             } catch (e: Exception) {
                 e.handleError()
                 e.printStackTrace()
             }
         }
     }

}

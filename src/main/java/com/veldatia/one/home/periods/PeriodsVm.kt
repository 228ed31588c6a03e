/*
 * Loads the user profile on demand. loadData sets a trigger, switchMap calls
 * PeriodsRepository.getProfile for each trigger value, and data exposes only the response's data,
 * which is null when the response is null.
 */
package com.veldatia.one.home.periods

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.veldatia.one.home.periods.net.ApiResponse
import com.veldatia.one.home.periods.net.PeriodsRepository
import com.veldatia.period.model.body.Profile

class PeriodsVm(application: Application) :
    AndroidViewModel(application) {
    private val isLoadData = MutableLiveData<Boolean>()
    private val profile: LiveData<ApiResponse<Profile>> =Transformations.switchMap(isLoadData){
        PeriodsRepository.getProfile()
    }
    val data: LiveData<Profile> =Transformations.map(profile){ it?.data }

    fun loadData(){
        isLoadData.value = true
    }

}

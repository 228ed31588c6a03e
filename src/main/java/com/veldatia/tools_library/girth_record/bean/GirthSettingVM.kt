/*
 * Holds the chosen home-page girth label and keeps it in sync with the server. loadData fills
 * titleLiveData from the server code. setCurrentGirth stores a new label and then posts its code
 * back. The outgoing code is derived from titleLiveData, so the label must be stored before the
 * request is sent.
 */
package com.veldatia.tools_library.girth_record.bean

import android.app.Activity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.SensorsApi
import com.veldatia.tools_library.girth_record.api.GirthRepository
import com.veldatia.tools_library.girth_record.entity.MeasureHomeBody
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM

class GirthSettingVM : BHVM() {

    val titleLiveData = SingleLiveEvent<String>()
    val currentGirth: String
        get() {
            // Until a load or a choice sets the value it is null, and it reads as waist.
            return titleLiveData.value ?: "腰围"
        }

    fun setCurrentGirth(activity: Activity?, currentGirth: String) {
        // The analytics event fires only when the label changes, but the save request is sent
        // every time.
        if (this.currentGirth != currentGirth)
            SensorsApi.app_modify_homepage_circumference()
        titleLiveData.value = currentGirth
        setMeasureHome(activity as BaseActivity)
    }

    fun loadData(activity: Activity) {
        GirthRepository.getMeasureHome()
                .subscribe({
                    // A null or unknown code gives a null label, which currentGirth then reads as
                    // waist.
                    titleLiveData.value = GirthDataManager.instance.getHomeMeasure(it.home_measure)
                }, HttpErrorConsumer()).addTo(activity)
    }

    private fun setMeasureHome(activity: BaseActivity?) {
        activity?.showLoading()
        GirthRepository.setMeasureHome(MeasureHomeBody(GirthDataManager.instance.getMeasureCode(titleLiveData.value)))
                .doOnError { activity?.dismissLoading() }
                .subscribe({
                    activity?.dismissLoading()
                }, HttpErrorConsumer()).addTo(activity)
    }

}

/*
 * Holds the home-page girth measure chosen on a settings screen. loadData reads the stored choice
 * from the server into titleLiveData, and setCurrentGirth writes a new choice there and sends its
 * measure code back while a loading state shows. currentGirth falls back to a fixed default label
 * until a value arrives.
 */
package com.veldatia.one.app.tools.girth.vm

import android.app.Activity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.tools_library.girth_record.bean.GirthDataManager
import com.veldatia.tools_library.girth_record.entity.MeasureHomeBody
import com.veldatia.one.app.tools.girth.net.GirthRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.net.SensorsApi

class GirthSettingVM : BHVM() {

    val titleLiveData = SingleLiveEvent<String>()

    val currentGirth: String
        get() = titleLiveData.value ?: "腰围"

    fun setCurrentGirth(activity: Activity?, currentGirth: String) {
        // The analytics event fires only when the choice really changes; because the comparison
        // uses currentGirth, an unset value compares as the default label.
        if (this.currentGirth != currentGirth) {
            SensorsApi.app_modify_homepage_circumference()
        }
        this.titleLiveData.value = currentGirth
        // activity must be a non-null BaseActivity, since this non-nullable cast throws otherwise.
        setMeasureHome(activity as BaseActivity)
    }

    fun loadData(activity: Activity) {
        GirthRepository.getMeasureHome().subscribe(
            {
                titleLiveData.value = GirthDataManager.getInstance().getHomeMeasure(it.home_measure)
            },
            HttpErrorConsumer()
        ).addTo(activity)
    }

    private fun setMeasureHome(activity: BaseActivity?) {
        activity?.showLoading()
        GirthRepository.setMeasureHome(
            MeasureHomeBody(GirthDataManager.getInstance().getMeasureCode(titleLiveData.value))
        ).doOnError {
            // Clears the loading state on failure; the success consumer clears it on the other
            // path.
            activity?.dismissLoading()
        }.subscribe(
            {
                activity?.dismissLoading()
            },
            HttpErrorConsumer()
        ).addTo(activity)
    }
}

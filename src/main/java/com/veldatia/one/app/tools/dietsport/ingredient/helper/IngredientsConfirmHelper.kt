/*
 * Adapts the shared BaseConfirmHelper confirm flow to ingredient analysis. It fetches the
 * detection endpoint from the mixture config and hides the meal tab and its placeholder. It also
 * reports an empty meal kind and a fixed page tag.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.common.sensors.SensorsCameraBurden
import com.veldatia.one.app.tools.dietsport.ingredient.model.MixtureConfigResp
import com.veldatia.one.app.tools.food_camera.helper.BaseConfirmHelper
import com.veldatia.one.app.tools.food_camera.ui.widget.BooheeTabLayoutV2
import com.veldatia.one.datalayer.DietPackageRepository

import io.reactivex.functions.Consumer

class IngredientsConfirmHelper(activity: Activity) : BaseConfirmHelper(activity) {

    @SuppressLint("CheckResult")
    override fun getDiscernUrl(listener: OnDiscernUrlListener) {
        DietPackageRepository.getMixtureDetectionConfig()
                .compose(context.bindToLifecycle())
                .subscribe(Consumer<MixtureConfigResp?> {
                    // A null config never calls the listener; request errors are handled only by
                    // HttpErrorConsumer.
                    if (it != null) {
                        listener.onSuccess(it.endpoint.toString())
                    }
                }, HttpErrorConsumer())
    }

    override fun initTab(tabLayout: BooheeTabLayoutV2, viewPlaceholder: View) {
        tabLayout.visibility = View.GONE
        viewPlaceholder.visibility = View.GONE
    }

    /**
     * kindOfMeal is ignored because this flow has no meal choice.
     */
    override fun sensorsRecord(kindOfMeal: String) {
        SensorsCameraBurden.confirmAnalyze()
    }

    /**
     * Returns an empty string because the tab is hidden in initTab and no meal can be picked.
     */
    override fun getKindOfMeal(tabLayout: BooheeTabLayoutV2): String {
        return ""
    }

    override fun getPageFrom(): String {
        return "ingredients_analyze_restrict_EasyM"
    }
}

/*
 * Supplies the food-photo confirm screen's specific behaviour to BaseConfirmHelper. It fetches the
 * recognition address from the mixture detection config, fills the meal tab bar, records the
 * chosen meal for analytics and returns a fixed page source. The meal returned by getKindOfMeal is
 * read from the same tab layout that initTab fills, so initTab has to run first. The meal selected
 * at start is chosen by the current meal position.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.helper

import com.veldatia.one.app.tools.food_camera.helper.BaseConfirmHelper
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.app.common.sensors.SensorsCameraBurden
import com.veldatia.one.app.tools.food_camera.ui.widget.BooheeTabLayoutV2
import com.veldatia.one.app.tools.food_camera.entity.TabModel
import com.veldatia.one.app.tools.dietsport.ingredient.model.MixtureConfigResp
import com.veldatia.one.datalayer.DietPackageRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class FoodConfirmHelper(activity: Activity) : BaseConfirmHelper(activity) {

    @SuppressLint("CheckResult")
    override fun getDiscernUrl(listener: OnDiscernUrlListener) {
        // The listener is called only through onSuccess; a failed request goes to
        // HttpErrorConsumer and the listener is never called.
        DietPackageRepository.mixtureDetectionConfig.compose(context.bindToLifecycle<MixtureConfigResp>())
                .subscribe(Consumer { resp ->
                    resp?.run {
                        // A null response skips the callback entirely; the dish value is passed on
                        // as its string form.
                        listener.onSuccess(dish.toString())
                    }
                }, HttpErrorConsumer())
    }

    @SuppressLint("CheckResult")
    override fun initTab(tabLayout: BooheeTabLayoutV2, viewPlaceholder: View) {
        // This is read before the tabs are built and used 300 ms later as the tab index to scroll
        // to.
        val mealPosition = DateFormatUtils.getMealPosition()
        tabLayout.visibility = View.VISIBLE
        viewPlaceholder.visibility = View.VISIBLE
        tabLayout.unselectColor = Color.parseColor("#697387")
        tabLayout.selectColor = Color.parseColor("#373D52")
        tabLayout.textSize = 14
        tabLayout.selectTextSize = 20
        // The order matters because getMealPosition's index is passed to scrollToTab. The second
        // value of each tab is its key, and FoodDiscernHelper checks the "add_meal" key.
        val data: MutableList<TabModel> = mutableListOf()
        data.add(TabModel("早餐", "breakfast"))
        data.add(TabModel("午餐", "lunch"))
        data.add(TabModel("晚餐", "dinner"))
        data.add(TabModel("加餐", "add_meal"))
        tabLayout.setupChild(data)
        // The scroll is delayed by 300 ms and delivered on the main thread, because it moves a
        // view.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(context.bindToLifecycle<Long>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    tabLayout.scrollToTab(mealPosition)
                })
    }

    override fun sensorsRecord(kindOfMeal: String) {
        // Forwards the selected meal kind unchanged to the camera analytics event.
        SensorsCameraBurden.confirmFoodAnalyze(kindOfMeal)
    }

    override fun getKindOfMeal(tabLayout: BooheeTabLayoutV2): String {
        return tabLayout.selected
    }

    override fun getPageFrom(): String {
        // A fixed page source that identifies this confirm flow.
        return "food_recognize_restrict_EasyM"
    }
}

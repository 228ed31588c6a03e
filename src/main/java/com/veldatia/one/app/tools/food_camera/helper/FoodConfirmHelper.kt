/*
 * Supplies the photo-recognition variant of the confirm step. It fetches the recognition address
 * from the mixture detection config, builds a four-tab meal selector and preselects the tab for
 * the current meal. Once the user confirms, the selected tab's value serves as the meal kind,
 * which is also recorded for analytics.
 */
package com.veldatia.one.app.tools.food_camera.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.app.common.sensors.SensorsCameraBurden
import com.veldatia.one.app.tools.food_camera.ui.widget.BooheeTabLayoutV2
import com.veldatia.one.datalayer.DietPackageRepository
import com.veldatia.tools_library.food_photo.entity.TabModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * des: 处理照片识别的 tab
 */
class FoodConfirmHelper constructor(activity: Activity) : BaseConfirmHelper(activity) {

    @SuppressLint("CheckResult")
    override fun getDiscernUrl(listener: OnDiscernUrlListener) {
        // Only a non-null config reaches the listener, as its dish value in string form. On a null
        // result or a request error the listener is never called, and errors go to
        // HttpErrorConsumer.
        DietPackageRepository
                .getMixtureDetectionConfig()
                .compose(context.bindToLifecycle())
                .subscribe(Consumer {
                    if (it != null) {
                        listener.onSuccess(it.dish.toString())
                    }
                }, HttpErrorConsumer())
    }

    @SuppressLint("CheckResult")
    override fun initTab(tabLayout: BooheeTabLayoutV2, viewPlaceholder: View) {
        // Read before the tabs are built. scrollToTab later uses it as an index into the list
        // below, so 0 to 3 map to breakfast, lunch, dinner and add_meal.
        val mealPosition: Int = DateFormatUtils.getMealPosition()
        tabLayout.visibility = View.VISIBLE
        viewPlaceholder.visibility = View.VISIBLE
        //选项的文字颜色
        tabLayout.setUnselectColor(Color.parseColor("#697387"))
        //被选择的文字颜色
        tabLayout.setSelectColor(Color.parseColor("#373D52"))
        //选项的文字大小
        tabLayout.setTextSize(14)
        //被选择的文字大小
        tabLayout.setSelectTextSize(20)
        val tabModels = ArrayList<TabModel>()
        tabModels.add(TabModel("早餐", "breakfast"))
        tabModels.add(TabModel("午餐", "lunch"))
        tabModels.add(TabModel("晚餐", "dinner"))
        tabModels.add(TabModel("加餐", "add_meal"))
        tabLayout.setupChild(tabModels)

        // The scroll runs 300 ms later on the main thread rather than right after setupChild.
        // Binding it to the lifecycle lets it be dropped if the screen goes away first.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(context.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    tabLayout.scrollToTab(mealPosition)
                })
    }

    override fun sensorsRecord(kindOfMeal: String) {
        SensorsCameraBurden.confirmFoodAnalyze(kindOfMeal)
    }

    override fun getKindOfMeal(tabLayout: BooheeTabLayoutV2): String {
        // Whatever value the tab layout reports as selected. FoodDiscernHelper treats the
        // "add_meal" value specially when it builds the request.
        return tabLayout.selected
    }

    override fun getPageFrom(): String {
        return "food_recognize_restrict_EasyM"
    }


}

/*
 * Sends one uploaded photo for food recognition and opens the result screen. The public
 * discernPicture accepts exactly one upload and builds the endpoint with the user token. The
 * private overload maps the extra-meal key to a concrete type and posts the request. goResult then
 * opens the result screen with the record id, or -1, and finishes this activity. The animation
 * hooks expect a DiscernRotateView.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.helper

import com.veldatia.one.app.tools.food_camera.helper.BaseDiscernHelper
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.tools_library.food_photo.entity.FoodDiscernResp
import com.veldatia.one.app.tools.dietsport.analyzefood.widget.DiscernRotateView
import com.veldatia.one.datalayer.PhotoDiscernRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import io.reactivex.functions.Consumer
import java.util.Date

class FoodDiscernHelper(activity: Activity) : BaseDiscernHelper(activity) {

    override fun discernPicture(infos: List<QiniuModel>, mealType: String) {
        // Only a single upload is accepted; zero or several uploads show a toast and nothing is
        // posted.
        if (infos.size == 1) {
            val model = infos[0]
            // The token is appended as a query parameter to the base recognition address.
            val photoDiscernUrl = PhotoDiscernRepository.getPhotoDiscernApiUrl() + "?token=" + UserRepository.getToken()
            discernPicture(photoDiscernUrl, model, mealType)
        } else {
            BHToastUtil.show("上传图片识别失败,请退出重试")
        }
    }

    /**
     * The view passed in must be a DiscernRotateView, otherwise the cast throws.
     */
    override fun animateStart(view: View) {
        (view as DiscernRotateView).animationStart()
    }

    override fun animateStop(view: View) {
        (view as DiscernRotateView).animationStop()
    }

    @SuppressLint("CheckResult")
    private fun discernPicture(photoDiscernUrl: String, model: QiniuModel, meal: String) {
        var mealType = meal
        // "add_meal" is the extra-meal tab key from the confirm screen. It is replaced by the
        // concrete type from getAddMealType before it is sent.
        if (mealType == "add_meal") {
            mealType = DateFormatUtils.getAddMealType()
        }
        PhotoDiscernRepository.postPhtotFoodDiscern(photoDiscernUrl, model.key, mealType)
                .compose(context.bindToLifecycle<FoodDiscernResp>())
                .subscribe(Consumer { resp ->
                    if (ListUtil.isEmpty(resp.foods)) {
                        goResult(-1)
                    } else {
                        goResult(resp.id)
                    }
                }, object : HttpErrorConsumer() {
                    @Throws(Exception::class)
                    override fun accept(e: Throwable) {
                        // After the base consumer handles the error, navigation still goes ahead,
                        // so the user reaches the result screen in its unrecognised state.
                        super.accept(e)
                        goResult(-1)
                    }
                })
    }

    /**
     * An id of -1 means nothing was recognised. The date is today as yyyy-MM-dd. Finishing this
     * activity removes the recognising screen from the back stack.
     */
    private fun goResult(id: Int) {
        CommonRouter.toAnalyzeFoodResultActivity(id, DateFormatUtils.date2string(Date(), "yyyy-MM-dd"))
        context.finish()
    }
}

/*
 * Sends a single uploaded photo to the recognition service, then leaves the camera screen for the
 * result screen. The public discernPicture checks the upload list and builds the request URL with
 * the user's token. It hands off to the private overload, which maps the meal type, posts the
 * photo key and turns every outcome into a result id for goResult.
 */
package com.veldatia.one.app.tools.food_camera.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.app.tools.food_camera.ui.widget.DiscernRotateView
import com.veldatia.one.datalayer.PhotoDiscernRepository
import com.veldatia.one.router.CommonRouter
import com.veldatia.tools_library.food_photo.entity.FoodDiscernResp
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import io.reactivex.functions.Consumer
import java.util.Date

/**
 * des: 照片识别
 */
class FoodDiscernHelper constructor(activity: Activity) : BaseDiscernHelper(activity) {

    override fun discernPicture(infos: List<QiniuModel>, mealType: String) {
        // Exactly one uploaded model is accepted. An empty list or several models only show a
        // toast and start no request.
        if (infos.size == 1) {
            val model = infos[0]
            discernPicture(PhotoDiscernRepository.photoDiscernApiUrl + "?token=" + UserRepository.getToken(), model, mealType)
        } else {
            BHToastUtil.show("上传图片识别失败,请退出重试")
        }
    }

    override fun animateStart(view: View) {
        // The view passed in must be a DiscernRotateView, or the cast throws.
        val discernRotateView = view as DiscernRotateView
        discernRotateView.animationStart()
    }

    override fun animateStop(view: View) {
        val discernRotateView = view as DiscernRotateView
        discernRotateView.animationStop()
    }

    @SuppressLint("CheckResult")
    private fun discernPicture(photoDiscernUrl: String, model: QiniuModel, meal: String) {
        var mealType = meal
        // Only "add_meal" is swapped for a value from DateFormatUtils. The other tab values are
        // sent unchanged.
        if (meal == "add_meal") {
            mealType = DateFormatUtils.getAddMealType()
        }
        val key = model.key
        PhotoDiscernRepository
                .postPhtotFoodDiscern(photoDiscernUrl, key!!, mealType)
                .compose(context.bindToLifecycle())
                .subscribe(object : Consumer<FoodDiscernResp>{
                    override fun accept(foodDiscernResp: FoodDiscernResp) {
                        if (ListUtil.isEmpty(foodDiscernResp.foods)) {
                            goResult(-1)
                        } else {
                            goResult(foodDiscernResp.id)
                        }
                    }
                },object :HttpErrorConsumer(){
                    override fun accept(e: Throwable) {
                        super.accept(e)
                        goResult(-1)
                    }
                })
    }

    /**
     * Id -1 stands for no recognized food: either the foods list came back empty or the request
     * failed. In every case the result screen opens with today's date as yyyy-MM-dd, and this
     * activity then finishes.
     */
    private fun goResult(id: Int) {
        CommonRouter.toAnalyzeFoodResultActivity(id, DateFormatUtils.date2string(Date(), "yyyy-MM-dd"))
        context.finish()
    }

}

/*
 * Runs ingredient recognition for one uploaded picture. The picture's key is posted to the discern
 * API with the user token in the query. The response then opens the analysis result screen, in
 * success or failure mode, and closes the current activity. Starting and stopping the scan
 * animation is left to ScanRotateView.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.tools.dietsport.ingredient.model.PhotoDiscernResp
import com.veldatia.one.app.tools.dietsport.ingredient.scanview.ScanRotateView
import com.veldatia.one.app.tools.food_camera.helper.BaseDiscernHelper
import com.veldatia.one.datalayer.PhotoDiscernRepository
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel

import io.reactivex.functions.Consumer

class IngredientsDiscernHelper(activity: Activity) : BaseDiscernHelper(activity) {

    override fun discernPicture(infos: List<QiniuModel>, mealType: String) {
        // Only exactly one upload is accepted; zero or several show a toast and send no request.
        if (infos.size == 1) {
            discernPicture(PhotoDiscernRepository.photoDiscernApiUrl + "?token=" + UserRepository.getToken(), infos[0])
        } else {
            BHToastUtil.show("上传图片识别失败,请退出重试")
        }
    }

    /**
     * The view must be a ScanRotateView, or the cast throws.
     */
    override fun animateStart(view: View) {
        (view as ScanRotateView).animateStart()
    }

    override fun animateStop(view: View) {
        (view as ScanRotateView).animateStop()
    }

    @SuppressLint("CheckResult")
    private fun discernPicture(photoDiscernUrl: String, model: QiniuModel) {
        PhotoDiscernRepository.postPhtotDiscern(photoDiscernUrl, model.key)
                .compose(context.bindToLifecycle())
                .subscribe(
                        Consumer {
                            goResult(it)
                        },
                        object : HttpErrorConsumer() {
                            // After the base error handling, the result screen opens in failure
                            // mode with empty data and the activity closes.
                            override fun accept(e: Throwable) {
                                super.accept(e)
                                CommonRouter.toAnalysisResultsActivity(true, "")
                                context.finish()
                            }
                        }
                )
    }

    private fun goResult(resp: PhotoDiscernResp?) {
        // A null response does nothing, so neither the result screen opens nor the activity
        // finishes.
        resp?.apply {
            // Success passes false with the response as JSON; a failed detection passes true with
            // empty data.
            if (isDetect_success) {
                CommonRouter.toAnalysisResultsActivity(false, FastJsonUtils.toJson(resp))
            } else {
                CommonRouter.toAnalysisResultsActivity(true, "")
            }
            context.finish()
        }
    }
}

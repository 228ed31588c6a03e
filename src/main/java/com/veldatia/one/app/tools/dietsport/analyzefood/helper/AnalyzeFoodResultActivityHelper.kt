/*
 * Drives a food-recognition result screen, from loading a stored result through correcting,
 * adding, replacing and deleting its food entries. setDetail picks between the empty view and
 * fetching the result. Every later server response (initial load, name correction, photo add,
 * photo replace, delete) goes through initData, which caches the result, serializes it for sharing
 * and pushes it to the listener. Photos come back through onActivityResult and are uploaded with
 * QiniuUploader; the returned key is then sent as a new food or applied to temporaryFood, which
 * the click listener must set first. Bus events registered by createEvent trigger corrections and
 * share rewards, and onDestroy releases the dismiss timer and pending uploads.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.veldatia.core.database.BaseUserRepository
import com.veldatia.core.eventbus.BaseEventHelper
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.file.FileUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.app.account.ui.activity.ClipImageActivity
import com.veldatia.one.app.common.sensors.SensorsAnalyzeFoodResult
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.tools_library.food_photo.event.AnalyzeFoodRefreshEvent
import com.veldatia.one.app.tools.food_camera.helper.callback.AnalyzeFoodResultActivityListener
import com.veldatia.tools_library.food_photo.entity.AddFoodPhotoData
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult
import com.veldatia.tools_library.food_photo.entity.ShareFoodIdentifyBody
import com.veldatia.tools_library.food_photo.entity.ShareFoodIdentifyResp
import com.veldatia.one.app.tools.dietsport.analyzefood.utils.FoodUtils
import com.veldatia.one.app.tools.food_camera.ui.widget.AbstractAnalyzeFoodResultView
import com.veldatia.one.app.tools.dietsport.analyzefood.widget.AnalyzeFoodResultTipDialog
import com.veldatia.one.app.tools.dietsport.analyzefood.widget.FoodErrorCorrectionDialog
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.app.tools.dietsport.ingredient.model.UserBean
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.datalayer.DietPackageRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.event.RefreshAnalyzeFoodHistory
import com.veldatia.one.event.ShareSuccessEvent
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.utils.SubscriptionHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.net.isRequest
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * Request work is added to compositeDisposable from the base helper; the correction dialog's
 * dismiss timer is an RxJava 1 subscription kept separately in delaySubscription.
 */
class AnalyzeFoodResultActivityHelper(val context: Context, val listener: AnalyzeFoodResultActivityListener) : BaseMVPHelper<AnalyzeFoodResultActivityListener>(context, listener) {

    /**
     * History record id. The value "-1" means nothing was recognized. The id is also sent as
     * history_id when adding a photo and parsed with toInt when loading, so a non-numeric value
     * throws NumberFormatException there.
     */
    var id: String? = null

    /**
     * True only when setDetail received "-1"; outside code can read it but not change it.
     */
    var isEmpty: Boolean = false
        private set

    /**
     * Latest result from any successful response; it stays null until the first load succeeds, and
     * the click callbacks and mealType depend on it.
     */
    private var analyzeFoodResult: AnalyzeFoodResult? = null

    /**
     * JSON form of analyzeFoodResult, rewritten by each initData call; it holds an empty string
     * until the first result arrives.
     */
    var shareJsonData: String? = ""
        get
        private set

    /**
     * 是否为添加食物的纠错
     */
    private var isAddFoodFirstErrorCorrection: Boolean = false

    /**
     * Food entry chosen by errorCorrectionFood or editPhoto. Correction and photo replacement use
     * its id and do nothing while it is null. It is not cleared after a request, so a later event
     * reuses the last selection.
     */
    private var temporaryFood: AnalyzeFoodResult.Foods? = null

    /**
     * Created lazily by correctionLoading and reused for every correction.
     */
    private var errorCorrectionCorrection: FoodErrorCorrectionDialog? = null

    /**
     * true：回到页面时显示loading
     */
    private var mShowDialog: Boolean = false

    /**
     * Holds only the most recent dismiss timer; onDestroy unsubscribes it so the dialog is not
     * touched after the screen ends.
     */
    private var delaySubscription: Subscription? = null

    /**
     * For "-1" the not-identified view is shown and no request is made. Any other value, including
     * null, shows the identified view; getAnalyzeFoodResult then skips the request when id is
     * null.
     */
    fun setDetail(detailId: String?) {
        this.id = detailId
        isEmpty = "-1" == id
        if (isEmpty) {
            listener?.didNotIdentifyView()
        } else {
            listener?.identifiedView()
            getAnalyzeFoodResult()
        }

    }

    /**
     * 食物纠错
     */
    fun detectionFoodPhotos(data: AnalyzeFoodRefreshEvent) {
        // The correction is sent against temporaryFood's id. Success and failure both call
        // correctionLoading(false), which closes the dialog one second later rather than
        // immediately.
        correctionLoading(true)
        if (temporaryFood != null) {
            val disposable = DietPackageRepository.detectionFoodPhotos(
                    data, temporaryFood!!.id)
                    .subscribe(object : Consumer<AnalyzeFoodResult> {
                        override fun accept(resp: AnalyzeFoodResult) {
                            initData(resp)
                            correctionLoading(false)
                        }
                    }, object : HttpErrorConsumer() {
                        override fun accept(throwable: Throwable) {
                            super.accept(throwable)
                            correctionLoading(false)
                        }
                    })
            disposable.addTo(compositeDisposable)
        }
    }

    /**
     * Uploads a single local file under the bingo prefix. A success with exactly one entry routes
     * its key by isAddPhoto (add a new food or replace the selected one); any other count only
     * shows a toast. onError hides the loading view and deletes the local file.
     */
    private fun uploadPicture(picPath: String, isAddPhoto: Boolean) {
        val paths = ArrayList<String>()
        paths.add(picPath)
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.bingo,
                object : UploadHandler {
                    override fun onSuccess(infos: List<QiniuModel>) {
                        if (infos.size == 1) {
                            if (isAddPhoto) {
                                addFoodPhotos(infos[0].key, picPath)
                            } else {
                                editFoodPhotos(infos[0].key, picPath)
                            }
                        } else {
                            BHToastUtil.show("上传图片识别失败,请退出重试")
                        }
                    }

                    override fun onError(msg: String) {
                        listener?.hideLoad()
                        deleteLocalImage(picPath)
                        BHToastUtil.show(msg)
                    }

                    override fun onFinish() {
                    }
                }, paths)
    }

    /**
     * Reports a share made on the event's platform under a fixed activity code. On success,
     * remain_times (possibly null) goes to the listener; failures are left to HttpErrorConsumer.
     */
    fun addLotteryNumber(event: ShareSuccessEvent) {
        val shareFoodIdentifyBody = ShareFoodIdentifyBody()
        shareFoodIdentifyBody.token = BaseUserRepository.getToken()
        shareFoodIdentifyBody.channel = event.sharePlatform
        shareFoodIdentifyBody.code = "food_photo_detection"
        val disposable = CourseRepository.shareFoodIdentify(shareFoodIdentifyBody)
                .subscribe(object : Consumer<ShareFoodIdentifyResp> {
                    override fun accept(shareFoodIdentifyResp: ShareFoodIdentifyResp) {
                        if (shareFoodIdentifyResp.success) {
                            listener?.addLotteryNumber(shareFoodIdentifyResp.data?.remain_times)
                        }
                    }
                }, HttpErrorConsumer())
        disposable.addTo(compositeDisposable)
    }

    /**
     * 获取摇奖信息
     */
    private fun getLotteryInfo() {
        // The config request is only sent when isRequest returns true for this path with 3000.
        // onResume calls this method on every resume.
        if (isRequest("/api/v1/ai_camera_configs", 3000)) {
            val disposable = CourseRepository.getAiCameraConfigs("result", "camera_analyze_food").subscribe(object : Consumer<CameraAdvResp> {
                override fun accept(advResp: CameraAdvResp) {
                    if (advResp.isSuccess) {
                        listener?.lotteryInfo(advResp)
                    }
                }
            }, HttpErrorConsumer())
            disposable.addTo(compositeDisposable)
        }
    }

    /**
     * A null id is ignored. On success the server returns the updated result, which replaces the
     * one on screen.
     */
    fun deleteFoodPhoto(id: Long?) {
        if (id != null) {
            val foodId = id
            listener?.showLoad()
            val disposable = DietPackageRepository.deleteFood(foodId)
                    .subscribe(object : Consumer<AnalyzeFoodResult> {
                        override fun accept(resp: AnalyzeFoodResult) {
                            listener?.hideLoad()
                            initData(resp)
                        }
                    }, object : HttpErrorConsumer() {
                        override fun accept(throwable: Throwable) {
                            super.accept(throwable)
                            listener?.hideLoad()
                        }
                    })
            disposable.addTo(compositeDisposable)
        }
    }

    /**
     * Adds a blank entry (calory -1, empty name) to the current history, carrying only the
     * uploaded image key. Tracking value 1 marks an added photo. The local file is deleted on both
     * success and failure; a null key sends nothing.
     */
    private fun addFoodPhotos(qiniuKey: String?, picPath: String) {
        if (qiniuKey != null) {
            val addFoodPhotoData = AddFoodPhotoData()
            addFoodPhotoData.calory = -1f
            addFoodPhotoData.food_name = ""
            addFoodPhotoData.history_id = id
            addFoodPhotoData.thumb_key = qiniuKey
            val disposable = DietPackageRepository.addFoodPhotos(addFoodPhotoData)
                    .subscribe(object : Consumer<AnalyzeFoodResult> {
                        override fun accept(resp: AnalyzeFoodResult) {
                            listener?.hideLoad()
                            initData(resp)
                            deleteLocalImage(picPath)
                            SensorsUtils.appAddPictureFoodRecognizeResult(1)
                        }
                    }, object : HttpErrorConsumer() {
                        override fun accept(throwable: Throwable) {
                            super.accept(throwable)
                            deleteLocalImage(picPath)
                            listener?.hideLoad()
                        }
                    })
            disposable.addTo(compositeDisposable)
        }
    }

    /**
     * Keeps the selected food's name and calories and swaps only its image key. For example,
     * calory "" becomes -1f and "120" becomes 120f; a non-numeric string would throw in toFloat.
     * Tracking value 0 marks a replaced photo.
     */
    private fun editFoodPhotos(qiniuKey: String?, picPath: String) {
        if (temporaryFood != null) {
            val event = AnalyzeFoodRefreshEvent()
            event.calory = if (TextUtils.isEmpty(temporaryFood!!.calory))
                -1f
            else
                temporaryFood!!.calory.toFloat()
            event.food_name = temporaryFood!!.food_name
            event.thumb_key = qiniuKey
            val disposable = DietPackageRepository.detectionFoodPhotos(
                    event, temporaryFood!!.id)
                    .subscribe(object : Consumer<AnalyzeFoodResult> {
                        override fun accept(resp: AnalyzeFoodResult) {
                            listener?.hideLoad()
                            initData(resp)
                            deleteLocalImage(picPath)
                            SensorsUtils.appAddPictureFoodRecognizeResult(0)
                        }
                    }, object : HttpErrorConsumer() {
                        override fun accept(throwable: Throwable) {
                            super.accept(throwable)
                            listener?.hideLoad()
                            deleteLocalImage(picPath)
                        }
                    })
            disposable.addTo(compositeDisposable)
        }
    }

    /**
     * Removes the local image file once its upload has been handled.
     */
    private fun deleteLocalImage(picPath: String?) {
        if (picPath != null) {
            FileUtils.delFile(File(picPath))
        }
    }

    /**
     * 获取识别结果
     */
    private fun getAnalyzeFoodResult() {
        // On success the result is shown, the food count and analysis go to analytics, and the
        // first-visit guide is then checked.
        if (id != null) {
            listener?.showLoad()
            val disposable = DietPackageRepository.analyzeFoodsResult(id!!.toInt())
                    .subscribe(object : Consumer<AnalyzeFoodResult> {
                        override fun accept(resp: AnalyzeFoodResult) {
                            listener?.hideLoad()
                            initData(resp)
                            SensorsAnalyzeFoodResult.appViewFoodRecognizeSuccessfulResult(resp.foods.size, resp.analysis)
                            firstIntoActivity()
                        }
                    }, object : HttpErrorConsumer() {
                        override fun accept(throwable: Throwable) {
                            super.accept(throwable)
                            listener?.hideLoad()
                        }
                    })
            disposable.addTo(compositeDisposable)
        }
    }

    /**
     * The guide dialog appears only while the stored user's first-visit flag is set, and the flag
     * is updated right after showing it, so the guide appears once.
     */
    private fun firstIntoActivity() {
        val user: UserBean? = UserRepository.getCommonUser()
        if (user != null && user!!.intoFirstAnalyzeFoodResultActivity) {
            //弹出引导的dialog
            AnalyzeFoodResultTipDialog(context).show()
            user!!.updateFirstAnalyzeFoodResultActivity()
        }

    }

    /**
     * A null response is ignored, leaving the previous result and share JSON unchanged.
     */
    private fun initData(resp: AnalyzeFoodResult?) {
        if (resp != null) {
            analyzeFoodResult = resp
            shareJsonData = FastJsonUtils.toJson(resp)
            listener?.refreshData(resp)
        }
    }

    /**
     * Maps the result's meal_type through FoodUtils, falling back to "午餐" before any result is
     * loaded.
     */
    val mealType: String
        get() {
            if (analyzeFoodResult != null) {
                return FoodUtils.getMealType(analyzeFoodResult!!.meal_type)
            }
            return "午餐"
        }

    /**
     * Request code 1001 adds a new food photo and 1002 replaces the selected food's photo;
     * anything other than RESULT_OK with non-null data is ignored. The upload starts while the
     * screen is still returning, so mShowDialog defers showing the loading view to
     * onResumeFragments; the upload callbacks hide it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null) {
                    val uri = data!!.data
                    if (TextUtils.isEmpty(uri.path)) {
                        BHToastUtil.show("图片上传失败，请重新上传")
                        return
                    }
                    mShowDialog = true
                    uploadPicture(data!!.data.path, true)
                }
            } else if (requestCode == 1002) {
                if (data != null) {
                    val uri = data!!.data
                    if (TextUtils.isEmpty(uri.path)) {
                        BHToastUtil.show("图片上传失败，请重新上传")
                        return
                    }
                    mShowDialog = true
                    uploadPicture(data!!.data.path, false)
                }
            }
        }
    }

    /**
     * Clearing the flag first means the loading view is shown once per upload, not on every
     * resume.
     */
    fun onResumeFragments() {
        if (mShowDialog) {
            mShowDialog = false
            listener?.showLoad()
        }
    }


    /**
     * 食物纠错loading
     */
    private fun correctionLoading(show: Boolean) {
        // Showing is immediate. Hiding happens only if the dialog is visible, and it is delayed by
        // 1000 ms on the main thread; both the value and the error callbacks dismiss it, so a
        // timer error still closes the dialog.
        if (errorCorrectionCorrection == null) {
            errorCorrectionCorrection = FoodErrorCorrectionDialog(context)
        }
        if (show) {
            errorCorrectionCorrection?.show()
        } else if (errorCorrectionCorrection != null && errorCorrectionCorrection!!.isShowing) {
            delaySubscription = Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<Long> { errorCorrectionCorrection?.dismiss() }, Action1<Throwable> { errorCorrectionCorrection?.dismiss() })
        }
    }

    override fun onResume() {
        super.onResume()
        getLotteryInfo()
    }

    /**
     * A refresh of the recognition history is posted only when isRequest returns true for its
     * path. The dismiss timer is then released and all pending uploads are cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isRequest("/api/v3/detection_histories", 3000)) {
            //通知刷新食物识别历史
            EventBus.getDefault().post(RefreshAnalyzeFoodHistory())
        }
        SubscriptionHelper.unsubscribe(delaySubscription)
        QiniuUploader.canncelAll()
    }

    /**
     * Chains two listeners: a correction event records analytics, including whether it is the
     * first correction of an added food, and then runs detectionFoodPhotos; a share-success event
     * requests extra lottery draws. The caller keeps the returned helper.
     */
    fun createEvent(): BaseEventHelper {
        return EventBusManager(context).register(
                "error_correction_event", object : EventListener<AnalyzeFoodRefreshEvent> {
            override fun event(eventBean: AnalyzeFoodRefreshEvent) {
                SensorsAnalyzeFoodResult.appCorrectFoodRecognizeResult(eventBean.food_name, eventBean.calory, isAddFoodFirstErrorCorrection)
                detectionFoodPhotos(eventBean)
            }
        }).register(
                "analyze_food_share_success_event", object : EventListener<ShareSuccessEvent> {
            override fun event(eventBean: ShareSuccessEvent) {
                addLotteryNumber(eventBean)
            }
        })
    }

    /**
     * Positions index analyzeFoodResult.foods, so a position out of range throws; every action
     * does nothing before a result has loaded.
     */
    fun getClickFoodListener(): AbstractAnalyzeFoodResultView.ClickFoodListener {
        return object : AbstractAnalyzeFoodResultView.ClickFoodListener {
            /**
             * This must be set before errorCorrectionFood so that the search title and the
             * analytics flag match the case.
             */
            override fun addFoodFirstErrorCorrection(isFirst: Boolean) {
                isAddFoodFirstErrorCorrection = isFirst
            }

            override fun errorCorrectionFood(position: Int, id: Long) {
                if (analyzeFoodResult != null) {
                    temporaryFood = analyzeFoodResult!!.foods!![position]
                    // The first correction of an added food asks for a name ("请输入食物名称"); any other
                    // correction uses "食物名称纠错". In both cases the selected food is passed as JSON.
                    if (isAddFoodFirstErrorCorrection) {
                        CommonRouter.toAnalyzeFoodSearchActivity(FastJsonUtils.toJson(analyzeFoodResult!!.foods!![position]), "请输入食物名称")
                    } else {
                        CommonRouter.toAnalyzeFoodSearchActivity(FastJsonUtils.toJson(analyzeFoodResult!!.foods!![position]), "食物名称纠错")
                    }
                }
            }

            override fun editPhoto(position: Int, id: Long) {
                if (analyzeFoodResult != null) {
                    temporaryFood = analyzeFoodResult!!.foods!![position]
                    // The context must be an Activity or this cast throws ClassCastException. The
                    // whole result's original_url is passed, not the selected food's image.
                    ClipImageActivity.comeOnBabyAndEditPhoto(context as Activity
                            , analyzeFoodResult!!.original_url)
                }
            }

            /**
             * Only the id is used; position is ignored here.
             */
            override fun deleteFood(position: Int, id: Long) {
                deleteFoodPhoto(id)
            }
        }
    }

}

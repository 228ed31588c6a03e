/*
 * Holds the state of a form for saving a meal entry with a photo. setDateAndTimetype fills in the
 * date, meal type and name hint, the view binds the text fields, and updateSelectPhoto enables the
 * add action once a photo path exists. clickSaveMeal checks the input and uploads the photo. Only
 * after a successful upload does it send the meal, built from the upload key and the fields, to
 * the repository. When the save succeeds, a dialog is shown on the passed activity if that
 * activity is still alive.
 */
package com.veldatia.one.ui.viewmodel

import android.databinding.ObservableField
import android.os.Build
import android.text.TextUtils
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.app.tools.dietsport.ui.activity.SaveEatingMealsActivity
import com.veldatia.one.datalayer.DietPackageRepository
import com.veldatia.one.ui.fragment.CreateSetMealDialog
import com.veldatia.one.utils.DietSportUtils
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.model.tools.AddDietMealBody
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler
import com.belnofen.common_library.jetpack.viewmodel.BHVM as BaseVM

class SaveDietMealVM : BaseVM() {

    var timeType: Int = 0
    val selectPhotoEvent = SingleLiveEvent<String>()
    val isEnableAdd = ObservableField(false)
    val saveMealSuccessEvent = SingleLiveEvent<Unit>()
    val selectPhoto = ObservableField("")
    var mealNameHint: String = ""
    var mealName: String = ""
    var mealRecipeLink: String = ""
    var mealNote: String = ""

    /**
     * Sent with the meal; it starts true and changes only through updateShareStatus.
     */
    private var isShare = true
    var date: String = ""

    fun setDateAndTimetype(timeType: Int, date: String) {
        this.timeType = timeType
        this.date = date
        // The hint joins the reformatted date, the name of the meal type for timeType, and a
        // trailing suffix.
        val dateStr = DateFormatUtils.string2String(date, "yyyy年MM月dd日")
        mealNameHint = "$dateStr${DietSportUtils.getTimeTypeName(timeType)}（选填）"
    }

    fun clickSelectPhoto() {
        selectPhotoEvent.value = selectPhoto.get()
    }

    fun updateSelectPhoto(path: String?) {
        // The add action follows the photo: a null or empty path disables it.
        isEnableAdd.set(!TextUtils.isEmpty(path))
        selectPhoto.set(path)
    }

    fun updateShareStatus(status: Boolean) {
        isShare = status
    }

    fun clickSaveMeal(activity: SaveEatingMealsActivity) {
        if (TextUtils.isEmpty(selectPhoto.get())) {
            BHToastUtil.show("必须选择一张照片")
            return
        }
        if (!TextUtils.isEmpty(mealRecipeLink) && (!mealRecipeLink.contains("http")) && !mealRecipeLink.contains(
                "https"
            )
        ) {
            BHToastUtil.show("请输入正确的链接")
            return
        }
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.status, object :
            UploadHandler {
            override fun onSuccess(infos: List<QiniuModel>) {
                // Only the first uploaded item's key is used as the meal's photo key.
                saveMeal(infos[0].key, activity)
            }

            override fun onError(msg: String) {
                BHToastUtil.show(msg)
            }

            override fun onFinish() {

            }

        }, selectPhoto.get())
    }

    private fun saveMeal(photoKey: String, activity: SaveEatingMealsActivity) {
        val disposable = DietPackageRepository.addDietMeal(
            AddDietMealBody(
                date, photoKey, mealName, mealNote, mealRecipeLink, isShare, timeType
            )
        )
            .subscribe({
                // Activity.isDestroyed exists only from API 17, so older versions check
                // isFinishing alone before showing the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        showDialog(activity)
                    }
                } else {
                    if (!activity.isFinishing) {
                        showDialog(activity)
                    }
                }
            }, {
                // Failures go to handleError, and no dialog is shown.
                ex -> handleError(ex)
            })
        addDispose(disposable)
    }

    private fun showDialog(activity: SaveEatingMealsActivity) {
        CreateSetMealDialog.newInstance().show(
            activity,
            activity.supportFragmentManager,
            "CreateSetMealDialog"
        )
    }
}

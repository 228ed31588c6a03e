/*
 * A FrameLayout that inflates a diet-record share card and fills it from a DietSportDataHelper so
 * the card can be shared as an image. Callers inject the data helper and a
 * DietSportRecordShareHelper. Setting the share helper also draws the QR code. The init methods
 * read the data helper's values at the moment they are called, so the data must be set and filled
 * first. Building the meal and sport cards and sharing are passed to the share helper, and each of
 * those calls does nothing until a share helper is set.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.core.constant.QRCode
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.createQRCodeByString
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.helper.DietSportRecordShareHelper
import com.veldatia.one.app.tools.dietsport.helper.DietSportDataHelper
import com.veldatia.one.app.tools.dietsport.util.calculationCarbohydrates
import com.veldatia.one.app.tools.dietsport.util.calculationFat
import com.veldatia.one.app.tools.dietsport.util.calculationProtein
import com.veldatia.one.app.tools.dietsport.util.getBudgetCalorie
import com.google.gson.Gson
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.other.NurtiDashData
import com.veldatia.one.model.NutritionProportion
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.android.synthetic.main.item_diet_share.view.*
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

class DietShareView : FrameLayout {
    /**
     * Starts as a fresh default instance so the init methods can run before injection;
     * setDietSportDataHelper replaces it.
     */
    private var dietSportDataHelper = DietSportDataHelper()
    /**
     * Stays null until setDietSportRecordShareHelper is called; every use goes through a safe
     * call, so those calls are skipped rather than failing.
     */
    private var shareHelper: DietSportRecordShareHelper? = null


    /**
     * Each constructor inflates the same layout into this view, so the synthetic view references
     * used below resolve to children of this instance.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_diet_share, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.item_diet_share, this)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.item_diet_share, this)
    }

    /**
     * This only swaps the reference; views already filled are not refreshed, so call the init
     * methods again afterwards.
     */
    fun setDietSportDataHelper(dataHelper: DietSportDataHelper) {
        this.dietSportDataHelper = dataHelper
    }

    /**
     * The QR code is generated here, and that step casts context to AppCompatActivity, so this
     * view must be hosted by one.
     */
    fun setDietSportRecordShareHelper(helper: DietSportRecordShareHelper) {
        this.shareHelper = helper
        initShareQRCode()
    }

    /**
     * The avatar and name are set only when a user exists. record_on is parsed as yyyy-MM-dd and
     * shown as yyyy.MM.dd followed by the weekday. A parse failure only prints the stack trace and
     * leaves the date text unchanged. Calorie figures are rounded with Math.round, so 1234.5 shows
     * as 1235.
     */
    @SuppressLint("SetTextI18n")
    fun initShareHeadView() {
        val totalDietCalory = dietSportDataHelper.totalDietCalory
        val totalSportCalory = dietSportDataHelper.totalSportCalory
        val eatCalorie = dietSportDataHelper.eatCalorie
        val progress = dietSportDataHelper.progress
        UserRepository.getUser()?.let {
            ImageLoaderProxy.loadCircle(
                    context,
                    it.avatar_url,
                    R.drawable.img_default_avatar,
                    img_circle_avatar
            )
            tv_username_share.text = it.user_name
        }
        if (!TextUtils.isEmpty(dietSportDataHelper.record_on)) {
            try {
                val dateString = DateFormatUtils.date2string(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dietSportDataHelper.record_on), "yyyy.MM.dd") + " " + DateFormatUtils.getWeekOfDate2(dietSportDataHelper.record_on)
                tv_share_date.text = dateString
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        tv_input_share.setText(Math.round(totalDietCalory).toString())
        tv_sport_share.setText(Math.round(totalSportCalory).toString())
        // On fasting days the budget label uses fastingCalory; on other days it uses budgetCalory.
        if (dietSportDataHelper.isFastingDay) {
            tv_target_share.text = "预算 ${Math.round(dietSportDataHelper.fastingCalory)}"
        } else {
            tv_target_share.text = "预算 ${Math.round(dietSportDataHelper.budgetCalory)}"
        }
        // A non-negative eatCalorie keeps the normal colors. A negative value switches to the
        // fixed alternate color only when calorieType is above 0. With calorieType 0 or less, even
        // an overage keeps the normal colors.
        if (eatCalorie >= 0) {
            tv_eat_title_share.text = "还可以吃"
            tv_progress_share.setTextColor(ContextCompat.getColor(context, R.color.color_373D52))
            cpv_share.progressColor = ContextCompat.getColor(context, R.color.common_color_00C4B3)
        } else {
            tv_eat_title_share.text = "多吃了"
            if (dietSportDataHelper.calorieType <= 0) {
                tv_progress_share.setTextColor(ContextCompat.getColor(context, R.color.color_373D52))
                cpv_share.progressColor = ContextCompat.getColor(context, R.color.common_color_00C4B3)
            } else {
                tv_progress_share.setTextColor(-0x939b)
                cpv_share.progressColor = -0x939b
            }
        }
        // The progress value is assigned before start(), so the animation runs toward the new
        // value.
        cpv_share.hasDg = false
        cpv_share.progress = progress
        cpv_share.start()
        // The absolute value drops the minus sign; for example, eatCalorie -150 shows 150 under
        // the overage title.
        tv_progress_share.text = Math.abs(eatCalorie).toString()
    }

    /**
     * The section is hidden when show_in_dash is false. If it is shown but data is null, the
     * method returns early and the bars keep whatever they showed before.
     */
    @SuppressLint("SetTextI18n")
    fun initNutritionProportionShare(data: JSONObject?, nutritionProportion: NutritionProportion) {
        val isHaveData = nutritionProportion.show_in_dash
        ll_ratio_share.visibility = if (isHaveData) View.VISIBLE else View.GONE
        if (!isHaveData || data == null) {
            return
        }
        // Reads the nurti_dash_data field as a JSON string. If Gson yields null, the let block is
        // skipped and nothing below changes.
        val dashData = Gson().fromJson(data.optString("nurti_dash_data"), NurtiDashData::class.java)
        // Each of the three nutrients follows the same steps. The current value is truncated to an
        // int, so 45.8 becomes 45. The target grams come from the matching calculation function,
        // using total_calory and that nutrient's proportion. The same target feeds both the bar
        // and the "current / target" label.
        dashData?.let { it ->
            protein_progress_share.setPercentage(
                    it.protein.current.toInt().toFloat(),
                    calculationProtein(nutritionProportion.total_calory, nutritionProportion.protein)
            )
            protein_weight_share.text = "${it.protein.current.toInt()} / ${
            calculationProtein(
                    nutritionProportion.total_calory, nutritionProportion.protein
            )
            }克"
            fat_progress_share.setPercentage(
                    it.fat.current.toInt().toFloat(),
                    calculationFat(nutritionProportion.total_calory, nutritionProportion.fat)
            )
            fat_weight_share.text = "${it.fat.current.toInt()} / ${
            calculationFat(
                    nutritionProportion.total_calory, nutritionProportion.fat
            )
            }克"
            carbohydrate_progress_share.setPercentage(
                    it.carbohydrate.current.toInt().toFloat(),
                    calculationCarbohydrates(nutritionProportion.total_calory, nutritionProportion.carbohydrate)
            )
            carbohydrate_weight_share.text = "${it.carbohydrate.current.toInt()} / ${
            calculationCarbohydrates(
                    nutritionProportion.total_calory, nutritionProportion.carbohydrate
            )
            }克"
        }
    }


    /**
     * Passes the four meal containers, the food and photo lists, the budget and the sport
     * calories. The three snack photo lists come after the dinner lists rather than next to their
     * snack lists. This order must match the share helper's parameters. getBudgetCalorie receives
     * the fasting flag with both budget values.
     */
    fun initShareCardView() {
        shareHelper?.initShareCardView(
                ll_breakfast_share as ConstraintLayout, ll_launch_share as ConstraintLayout,
                ll_dinner_share as ConstraintLayout, ll_add_meal_share as ConstraintLayout,
                dietSportDataHelper.breakfastList,
                dietSportDataHelper.breakfastPhotoList,
                dietSportDataHelper.snacksBreakfastList,
                dietSportDataHelper.lunchList,
                dietSportDataHelper.lunchPhotoList,
                dietSportDataHelper.snacksLunchList,
                dietSportDataHelper.dinnerList,
                dietSportDataHelper.dinnerPhotoList,
                dietSportDataHelper.snacksDinnerList,
                dietSportDataHelper.snacksBreakfastPhotoList,
                dietSportDataHelper.snacksLunchPhotoList,
                dietSportDataHelper.snacksDinnerPhotoList,
                getBudgetCalorie(
                        dietSportDataHelper.isFastingDay,
                        dietSportDataHelper.fastingCalory,
                        dietSportDataHelper.budgetCalory
                ),
                dietSportDataHelper.totalSportCalory,
                dietSportDataHelper.isFastingDay
        )
    }

    /**
     * Sharing runs only when the storage-permission check returns true. The check needs context to
     * be an AppCompatActivity. Any exception from the share helper is caught and printed, so a
     * failed share does not end the app.
     */
    fun share(mFlShareContent: FrameLayout, tag: String) {
        if (PermissionUtils.checkWriteExternalStorage(context as AppCompatActivity, "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")) {
            try {
                shareHelper?.share(mFlShareContent, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Builds the sport card from the plain and video sport lists, using cl_sport as the container.
     */
    fun initShareSportCardView() {
        shareHelper?.initShareSportCardView(
                dietSportDataHelper.sportList,
                dietSportDataHelper.videoSportList,
                cl_sport as ConstraintLayout
        )
    }

    /**
     * The QR content comes from QRCode.getQRCode with the diet_record key. The size is 56dp
     * converted to pixels. The result is passed to addToOwner with the hosting activity.
     */
    private fun initShareQRCode() {
        iv_qr_code.createQRCodeByString(
                QRCode.getQRCode("diet_record"),
                ViewUtils.dip2px(56f),
                R.drawable.push
        ).addToOwner(context as AppCompatActivity)
    }

    /**
     * Forwards to the share helper's onRecycle; it does nothing if no share helper was set.
     */
    fun onDestroy() {
        shareHelper?.apply {
            onRecycle()
        }
    }

}

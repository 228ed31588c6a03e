/*
 * Confirmation screen shown after photographing food or an ingredient list. The DiscernBean in the
 * intent gives the picture and a type. The type picks a helper, and the helper builds the meal
 * tabs, fetches the recognition URL and, on every resume, the remaining recognition count. Confirm
 * checks the count first (offering membership when it is exhausted), then the URL and path. It
 * then reads the meal, records analytics, and forwards a new bean with the meal to the matching
 * recognition screen before finishing. For an unknown type the helper stays null, so every
 * helper-driven step is skipped.
 */
package com.veldatia.one.app.tools.dietsport.ingredient

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.ingredient.helper.IngredientsConfirmHelper
import com.veldatia.one.app.tools.food_camera.helper.BaseConfirmHelper
import com.veldatia.one.app.tools.food_camera.helper.FoodConfirmHelper
import com.veldatia.one.app.tools.food_camera.ui.activity.FoodDiscernActivity
import com.veldatia.one.app.tools.ingredient_analyze.ui.activity.IngredientsDiscernActivity
import com.veldatia.one.datalayer.PhotoDiscernRepository
import com.veldatia.one.widgets.dialog.CommonDialogFragmentV1
import com.veldatia.tools_library.food_photo.entity.DiscernBean
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.DietitianUrlUtils

/**
 * 描述： 饮食配料表拍照的确认界面
 */
class CameraConfirmActivity : BaseActivity(), View.OnClickListener {

    /**
     * Confirm refuses to proceed while this is empty. There is no failure listener, so a failed
     * fetch leaves it null.
     */
    private var discernUrl: String? = null

    /**
     * Null when the type matches neither constant; every ?. call on it then does nothing.
     */
    private var mConfirmHelper: BaseConfirmHelper? = null

    /** 本次拍照的图片路径 */
    private var picUri: Uri? = null
    /**
     * Confirm needs it non-null; forwarding also needs it non-empty.
     */
    private var picturePath: String? = null

    /**
     * Decides the helper, which remaining count applies, and the target screen.
     */
    private var type: String? = null

    /** 餐别 - （早、中、晚） */
    private var mealType: String? = null

    /** 剩余识别次数 */
    private var remainTimes = 0

    /**
     * The order matters. The intent data gives the type that initHelper needs, and the helper must
     * exist before initView and getDiscernUrlData use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_confirm)
        hideAppBar()
        initIntentData()
        initHelper()
        initView()
        initClickEvent()
        getDiscernUrlData()
    }

    override fun onResume() {
        super.onResume()
        // The count is queried again on every resume. A count that changed while away, for example
        // after the membership page opened from the dialog, is therefore picked up.
        getRemainTimesData()
    }

    private fun initIntentData() {
        // If the extra is missing, all fields stay null and initHelper ends in the data-error
        // toast.
        intent.getParcelableExtra<DiscernBean>(PARCELABLE_KEY_DISCERN_BEAN)?.let { bean ->
            picUri = bean.picUri
            picturePath = bean.picturePath
            type = bean.type
        }
    }

    private fun initHelper() {
        when (type) {
            TYPE_FOOD -> {
                mConfirmHelper = FoodConfirmHelper(this)
            }
            TYPE_INGREDIENT -> {
                mConfirmHelper = IngredientsConfirmHelper(this)
            }
            else -> {
                // The helper stays null here, so the tabs, URL and count are never loaded.
                BHToastUtil.show("数据错误")
            }
        }
    }

    private fun initView() {
        // 显示图片
        ImageLoaderProxy.load(this, picUri, findViewById(R.id.img_photo))
        // 初始化餐别切换
        mConfirmHelper?.initTab(
            findViewById(R.id.diet_tab_layout),
            findViewById(R.id.view_placeholder)
        )
    }

    private fun initClickEvent() {
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_confirm).setOnClickListener(this)
    }

    /**
     * 获取识别地址
     */
    private fun getDiscernUrlData() {
        mConfirmHelper?.getDiscernUrl(object : BaseConfirmHelper.OnDiscernUrlListener {
            override fun onSuccess(discernurl: String) {
                // The field is what the confirm check reads. The repository value is set at the
                // same moment and lives outside this activity.
                this@CameraConfirmActivity.discernUrl = discernurl
                PhotoDiscernRepository.photoDiscernApiUrl = discernurl
            }
        })
    }

    /**
     * 查询剩余识别次数
     */
    private fun getRemainTimesData() {
        mConfirmHelper?.getRemainTimes(object : BaseConfirmHelper.OnGetRemainTimesListener {
            override fun onSuccess(mixtureDetection: Int, foodPhotosDetection: Int) {
                // Both counts come back, and the type picks one. For example, an ingredient photo
                // with mixture 3 and food 0 gives 3.
                remainTimes = when (type) {
                    TYPE_FOOD -> foodPhotosDetection
                    TYPE_INGREDIENT -> mixtureDetection
                    else -> 0
                }
                // The tip is shown for zero or negative counts.
                if (remainTimes <= 0) {
                    findViewById<TextView>(R.id.tv_vip_tip).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_vip_tip).visibility = View.GONE
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_back -> {
                finish()
            }
            R.id.fl_confirm -> {
                // 1.首先检查是否还有识别次数
                if (remainTimes <= 0) {
                    // The dialog shows before any other check, including on a first tap before the
                    // count has loaded.
                    showOpenVipDialog()
                    return
                }
                // 2.检查地址是否准备好
                if (TextUtils.isEmpty(discernUrl) || picturePath == null) {
                    BHToastUtil.showTopMsg("获取识别地址失败，请退出重试")
                    return
                }
                // 3. 开始跳转
                mConfirmHelper?.let {
                    // The meal is read from the tabs at click time. If it is null, the tap does
                    // nothing and shows no message.
                    mealType = it.getKindOfMeal(findViewById(R.id.diet_tab_layout))
                    mealType?.let { meal ->
                        it.sensorsRecord(meal)
                        toDiscernActivity()
                    }
                }
            }
        }
    }

    private fun toDiscernActivity() {
        // The picture URI, a non-empty path, the meal and a non-empty type must all be present; if
        // any is missing, control falls through to the toast below.
        picUri?.let { uri ->
            picturePath?.takeIf { it.isNotEmpty() }?.let { _ ->
                mealType?.let { mealType ->
                    type?.takeIf { it.isNotEmpty() }?.let { type ->
                        val discernBean = DiscernBean(uri, picturePath!!, type, mealType)
                        when (type) {
                            TYPE_FOOD -> {
                                FoodDiscernActivity.start(this, discernBean)
                            }
                            TYPE_INGREDIENT -> {
                                IngredientsDiscernActivity.start(this, discernBean)
                            }
                        }
                        // Finishing removes this screen, so pressing back from recognition does
                        // not return here.
                        finish()
                        // Skips the error toast after a successful hand-off.
                        return
                    }
                }
            }
        }
        BHToastUtil.show("数据有误，请退出重试")
    }

    private fun showOpenVipDialog() {
        CommonDialogFragmentV1.Builder().setICommonDialogListener(object :
            CommonDialogFragmentV1.ICommonDialogListener {
            // Records a click using the helper's page source, then opens the payment page with the
            // URL from DietitianUrlUtils.getEasyUrl.
            override fun right() {
                mConfirmHelper?.let {
                    SensorsUtils.appClickButton(it.getPageFrom())
                }
                SmartAnalysisPayActivity.start(
                    this@CameraConfirmActivity,
                    DietitianUrlUtils.getEasyUrl()
                )
            }

            // The left button has no extra action.
            override fun left() {
            }
        })
            .setIconId(R.drawable.img_results_page_crown)
            .setTitle("啊喔，今日使用已达上限，明天再来吧！也可以开通Easy会员，不限次使用~")
            .setLeftButtonTitle("残忍拒绝")
            .setRightButtonTitle("去看看")
            .build(supportFragmentManager).show()
    }

    companion object {

        const val TYPE_FOOD = "type_food"

        const val TYPE_INGREDIENT = "type_ingredient"

        /**
         * Key shared by comeOnBaby when writing the extra and initIntentData when reading it.
         */
        const val PARCELABLE_KEY_DISCERN_BEAN = "parcelable_key_discern_bean"

        @JvmStatic
        fun comeOnBaby(context: Activity, confirmBean: DiscernBean) {
            val intent = Intent(context, CameraConfirmActivity::class.java).apply {
                putExtra(PARCELABLE_KEY_DISCERN_BEAN, confirmBean)
            }
            context.startActivity(intent)
        }
    }
}

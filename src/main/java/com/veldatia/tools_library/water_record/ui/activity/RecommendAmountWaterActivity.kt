/*
 * Collects the user's sex, weight, activity level and, unless the sex is "男", a special condition,
 * then asks the view model for a recommended water amount. A stored record arriving on dataEvent
 * fills the rows first. Each row opens a dialog, and the dialog's choice comes back on a
 * LiveDataBus key; the observer writes it to the view model and the row. Each update made through
 * setTextStyle re-checks whether the result button may be enabled. A click on that button calls
 * putRecoMl, and recodMlEvent shows the result dialog.
 */
package com.veldatia.tools_library.water_record.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.water_record.bean.RecommendAmountWaterVM
import com.veldatia.tools_library.water_record.entity.RecommendAmountWaterData
import com.veldatia.tools_library.water_record.ui.dialog.ActivityLevelDialog
import com.veldatia.tools_library.water_record.ui.dialog.RecommendAmountWaterResultDialog
import com.veldatia.tools_library.water_record.ui.dialog.WaterModuleSexDialog
import com.veldatia.tools_library.water_record.ui.dialog.WaterModuleSpecialConditionDialog
import com.veldatia.tools_library.water_record.ui.dialog.WaterModuleWeightDialog
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import kotlinx.android.synthetic.main.water_layout_recomend_amount.*

@Route(path = "/tools_library/drink_water_amount")
class RecommendAmountWaterActivity : BaseCommonActivity<RecommendAmountWaterVM>() {

    override fun getLayoutRes() = R.layout.water_layout_recomend_amount

    override fun initData(savedInstanceState: Bundle?) {
        // Bus observers use this activity as lifecycle owner, so they stop when it is destroyed; a
        // true value on the finish key closes the screen, and false or null is ignored.
        LiveDataBus.get().with("key_finish_activity", Boolean::class.java)
                .observe(this, Observer {
                    it?.let {
                        if (it) {
                            finish()
                        }
                    }
                })
        // Level goes through setTextStyle, so an empty value shows the placeholder and the button
        // state is re-checked.
        LiveDataBus.get().with("key_activity_level", String::class.java)
                .observe(this, Observer {
                    it?.let { level ->
                        mVm.setActivityStrengthText(level)
                        tv_level.setTextStyle(level)
                    }
                })
        LiveDataBus.get().with("key_water_module_sex", String::class.java)
                .observe(this, Observer {
                    it?.let { sex ->
                        setSexStatus(sex)
                    }
                })
        // Weight is set as plain text, not through setTextStyle, so it never changes whether the
        // button is enabled.
        LiveDataBus.get().with("key_water_module_weight", Float::class.java)
                .observe(this, Observer {
                    it?.let { weight ->
                        mVm.weight = weight
                        tv_weight.text = weight.toString() + "kg"
                    }
                })
        LiveDataBus.get().with("key_special_condition", String::class.java)
                .observe(this, Observer {
                    it?.let { text ->
                        mVm.specialConditionText = text
                        tv_special_condition.setTextStyle(text)
                    }
                })
        // Fires after loadData's getRecommendAmountWater returns a stored record.
        mVm.dataEvent.observe(this, Observer {
            it?.let { data ->
                setUserInfo(data)
            }
        })
        mVm.recodMlEvent.observe(this, Observer {
            it?.let {
                val des = RecommendAmountWaterResultDialog.newInstance(it)
                des.show(this, supportFragmentManager, "RecommendAmountWaterResultDialog")
            }
        })
    }

    // Gender 1 hides the special-condition row; any other value shows it and maps
    // special_condition 1, 2 or 3 to a label and everything else to the fallback label. These rows
    // are set directly, without the placeholder colouring.
    private fun setUserInfo(data: RecommendAmountWaterData) {
        if (data.gender == 1) {
            tv_sex.text = "男"
            ll_special_condition.visibility = View.GONE
        } else {
            ll_special_condition.visibility = View.VISIBLE
            tv_sex.text = "女"
            tv_special_condition.text = when (data.special_condition) {
                1 -> "备孕"
                2 -> "怀孕"
                3 -> "哺乳"
                else -> "无"
            }
        }
        tv_weight.text = data.weight.toString() + "kg"
        // Runs last, so the button check inside setTextStyle sees the sex and condition text
        // written above.
        tv_level.setTextStyle(mVm.getActivityTitle(data.activity_strength))
    }

    private fun setSexStatus(sex: String) {
        // Stored before any setTextStyle call, because setButtonStyle reads mVm.sex.
        mVm.sex = sex
        if (sex == "男") {
            ll_special_condition.visibility = View.GONE
            tv_sex.setTextStyle(sex)
        } else {
            ll_special_condition.visibility = View.VISIBLE
            // Picking a different sex resets the condition to the placeholder; picking the same
            // one keeps it.
            if (tv_sex.text.toString() != sex) {
                tv_special_condition.setTextStyle("")
            }
            tv_sex.setTextStyle(sex)
        }
    }

    override fun providerVM(): Class<RecommendAmountWaterVM> {
        return RecommendAmountWaterVM::class.java
    }

    override fun initView() {
        // Starts disabled; only setButtonStyle enables it once the required rows hold values.
        sbt_recommend_result.isEnabled = false
        sbt_recommend_result.setOnAvoidMultipleClickListener {
            mVm.putRecoMl(this@RecommendAmountWaterActivity)
        }
        ll_level.setOnAvoidMultipleClickListener {
            // Each dialog is seeded with the current value, and its result returns through the bus
            // observers in initData.
            val des = ActivityLevelDialog.newInstance(tv_level.text.toString())
            des.show(this, supportFragmentManager, "ActivityLevelDialog")
        }

        ll_sex.setOnAvoidMultipleClickListener {
            val des = WaterModuleSexDialog.newInstance(tv_sex.text.toString())
            des.show(this, supportFragmentManager, "WaterModuleSexDialog")
        }
        ll_weight.setOnAvoidMultipleClickListener {
            val des = WaterModuleWeightDialog.newInstance(mVm.weight)
            des.show(this, supportFragmentManager, "WaterModuleWeightDialog")
        }
        ll_special_condition.setOnAvoidMultipleClickListener {
            val des = WaterModuleSpecialConditionDialog.newInstance(mVm.specialConditionText)
            des.show(this, supportFragmentManager, "WaterModuleSpecialConditionDialog")
        }
    }

    override fun loadData() {
        mVm.getRecommendAmountWater(this)
    }

    // Null or empty text shows the placeholder "请设置" in the accent colour; any other text appears
    // in the muted colour. The button state is then refreshed in both cases.
    private fun TextView.setTextStyle(text: String?) {
        if (TextUtils.isEmpty(text)) {
            this.text = "请设置"
            this.setTextColor(ContextCompat.getColor(this@RecommendAmountWaterActivity, R.color.common_color_00C4B3))
        } else {
            this.text = text
            this.setTextColor(ContextCompat.getColor(this@RecommendAmountWaterActivity, R.color.common_color_A8ACBC))
        }
        setButtonStyle()
    }

    private fun setButtonStyle() {
        // Completeness is judged by comparing the row text with the placeholder. For example, if
        // sex is "女", the level is set and the condition still shows the placeholder, the button
        // stays disabled. For any other sex, only the level is needed.
        if (mVm.sex == "女") {
            buttonStatus((tv_special_condition.text.toString() != "请设置") && (tv_level.text.toString() != "请设置"))
        } else {
            buttonStatus(tv_level.text.toString() != "请设置")
        }
    }

    // The enabled flag and the fill colour change together, and setUseShape applies the new
    // colour.
    private fun buttonStatus(status: Boolean) {
        sbt_recommend_result.isEnabled = status
        if (status) {
            sbt_recommend_result.setShapeSolidColor(ContextCompat.getColor(this,
                    R.color.common_color_00C4B3));
        } else {
            sbt_recommend_result.setShapeSolidColor(ContextCompat.getColor(this,
                    R.color.common_color_ffcfd0d8));
        }
        sbt_recommend_result.setUseShape()
    }
}

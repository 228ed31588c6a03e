/*
 * Shows a form for sex, weight, activity level and, for women only, a special condition, and then
 * asks the view model for a recommended water amount. loadData asks the view model for the stored
 * profile, and dataEvent fills the labels through setUserInfo. Each row opens a dialog seeded with
 * its current value. New values arrive on LiveDataBus keys observed in initData, which update both
 * the view model and the labels. Label updates made through setTextStyle recompute whether the
 * result button is enabled, and the result on recodMlEvent opens a result dialog.
 */
package com.veldatia.one.app.tools.water.ui

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.veldatia.tools_library.water_record.bean.RecommendAmountWaterVM
import com.veldatia.tools_library.water_record.entity.RecommendAmountWaterData
import com.veldatia.one.app.tools.water.ui.dialog.ActivityLevelDialog
import com.veldatia.tools_library.water_record.ui.dialog.RecommendAmountWaterResultDialog
import com.veldatia.one.app.tools.water.ui.dialog.WaterModuleSexDialog
import com.veldatia.one.app.tools.water.ui.dialog.WaterModuleSpecialConditionDialog
import com.veldatia.one.app.tools.water.ui.dialog.WaterModuleWeightDialog
import com.belnofen.common_library.base.BaseCommonActivity
import kotlinx.android.synthetic.main.water_layout_recomend_amount.*

@Route(path = "/app/drink_water_amount")
class RecommendAmountWaterActivity : BaseCommonActivity<RecommendAmountWaterVM>() {

    override fun initData(savedInstanceState: Bundle?) {
        // The observers are bound to this activity's lifecycle, and a true value on this key
        // closes the screen.
        LiveDataBus.get().with("key_finish_activity", Boolean::class.java).observe(this,
            Observer<Boolean> { b ->
                if (b == true) {
                    finish()
                }
            })

        LiveDataBus.get().with("key_activity_level", String::class.java).observe(this,
            Observer<String> { s ->
                if (s != null) {
                    // The view model keeps the chosen text, and the restyled label also re-runs
                    // the button check.
                    mVm.setActivityStrengthText(s)
                    setTextStyle(tv_level, s)
                }
            })

        LiveDataBus.get().with("key_water_module_sex", String::class.java).observe(this,
            Observer<String> { sex ->
                if (sex != null) {
                    setSexStatus(sex)
                }
            })

        LiveDataBus.get().with("key_water_module_weight", Float::class.java).observe(this,
            Observer<Float> { w ->
                if (w != null) {
                    // Weight bypasses setTextStyle, so it never changes the button state; for
                    // example, 60.5 shows as "60.5kg".
                    mVm.weight = w
                    tv_weight.text = "${w}kg"
                }
            })

        LiveDataBus.get().with("key_special_condition", String::class.java).observe(this,
            Observer<String> { condition ->
                if (condition != null) {
                    mVm.specialConditionText = condition
                    setTextStyle(tv_special_condition, condition)
                }
            })

        mVm.dataEvent.observe(this,
            Observer<RecommendAmountWaterData> { data ->
                if (data != null) {
                    setUserInfo(data)
                }
            })

        mVm.recodMlEvent.observe(this, Observer { result ->
            if (result != null) {
                // A non-null result from putRecoMl is handed to the result dialog.
                val resultDialog = RecommendAmountWaterResultDialog.newInstance(result)
                resultDialog.show(this, supportFragmentManager, "RecommendAmountWaterResultDialog")
            }
        })

    }

    private fun setUserInfo(info: RecommendAmountWaterData) {
        // Gender 1 shows male and hides the condition row; any other value shows female and maps
        // special_condition 1, 2 or 3 to its label, or to "无" otherwise. "无" differs from the
        // placeholder, so the button check counts it as set.
        if (info.gender == 1) {
            tv_sex.text = "男"
            ll_special_condition.visibility = View.GONE
        } else {
            ll_special_condition.visibility = View.VISIBLE
            tv_sex.text = "女"
            tv_special_condition.text = when (info.special_condition) {
                1 -> "备孕"
                2 -> "怀孕"
                3 -> "哺乳"
                else -> "无"
            }
        }
        tv_weight.text = "${info.weight}kg"
        // The level goes through setTextStyle last, so the button state is computed after the sex
        // and condition labels are filled; that check reads mVm.sex, which this method does not
        // assign.
        setTextStyle(tv_level, mVm.getActivityTitle(info.activity_strength))
    }

    private fun setSexStatus(sex: String) {
        mVm.sex = sex
        if (sex == "男") {
            ll_special_condition.visibility = View.GONE
            setTextStyle(tv_sex, sex)
        } else {
            ll_special_condition.visibility = View.VISIBLE
            if (tv_sex.text.toString() != sex) {
                setTextStyle(tv_special_condition, "")
            }
            setTextStyle(tv_sex, sex)
        }
    }

    override fun providerVM(): Class<RecommendAmountWaterVM> = RecommendAmountWaterVM::class.java

    override fun initView() {
        // The button stays disabled until setButtonStyle finds the required labels set.
        sbt_recommend_result.isEnabled = false

        sbt_recommend_result.setOnAvoidMultipleClickListener {
            mVm.putRecoMl(this)
        }

        ll_level.setOnAvoidMultipleClickListener {
            // The dialog receives the label text, which may be the placeholder.
            val dialog = ActivityLevelDialog.newInstance(tv_level.text.toString())
            dialog.show(this, supportFragmentManager, "ActivityLevelDialog")
        }

        ll_sex.setOnAvoidMultipleClickListener {
            val dialog = WaterModuleSexDialog.newInstance(tv_sex.text.toString())
            dialog.show(this, supportFragmentManager, "WaterModuleSexDialog")
        }

        ll_weight.setOnAvoidMultipleClickListener {
            val dialog = WaterModuleWeightDialog.newInstance(mVm.weight)
            dialog.show(this, supportFragmentManager, "WaterModuleWeightDialog")
        }

        ll_special_condition.setOnAvoidMultipleClickListener {
            val dialog =
                WaterModuleSpecialConditionDialog.newInstance(mVm.specialConditionText)
            dialog.show(this, supportFragmentManager, "WaterModuleSpecialConditionDialog")
        }
    }

    override fun loadData() {
        // Loading the profile ends in dataEvent, which feeds setUserInfo.
        mVm.getRecommendAmountWater(this)
    }

    override fun getLayoutRes(): Int = R.layout.water_layout_recomend_amount

    private fun setTextStyle(textView: TextView, text: String?) {
        // Null or empty text shows the placeholder in the accent color, and real text is shown in
        // grey; either branch then re-checks the button.
        if (TextUtils.isEmpty(text)) {
            textView.text = "请设置"
            textView.setTextColor(ContextCompat.getColor(this, R.color.common_color_00C4B3))
        } else {
            textView.text = text
            textView.setTextColor(ContextCompat.getColor(this, R.color.common_color_A8ACBC))
        }
        setButtonStyle()
    }

    private fun setButtonStyle() {
        // Female needs both condition and level set, and anything else needs only the level. The
        // placeholder is matched by exact text, so it must equal the string written by
        // setTextStyle.
        if (mVm.sex == "女") {
            buttonStatus(tv_special_condition.text.toString() != "请设置" && tv_level.text.toString() != "请设置")
        } else {
            buttonStatus(tv_level.text.toString() != "请设置")
        }
    }

    private fun buttonStatus(enable: Boolean) {
        // Enabled and disabled states also swap the fill color, and setUseShape is called after
        // the color change.
        sbt_recommend_result.isEnabled = enable
        if (enable) {
            sbt_recommend_result.setShapeSolidColor(
                ContextCompat.getColor(this, R.color.common_color_00C4B3))
        } else {
            sbt_recommend_result.setShapeSolidColor(
                ContextCompat.getColor(this, R.color.common_color_ffcfd0d8))
        }
        sbt_recommend_result.setUseShape()
    }

}

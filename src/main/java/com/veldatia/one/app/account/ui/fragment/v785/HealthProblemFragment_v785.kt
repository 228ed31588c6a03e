/*
 * Runs a multi-select health-problem step of user setup and keeps each choice as a boolean flag,
 * keyed "0" to "8", in the user's health_problem map. Each specific option flips its own views and
 * flag and then clears option "0". Option "0" first clears all eight specific options, so it never
 * stays selected together with them. Stored flags are restored by simulating clicks, so restoring
 * goes through the same listeners as a user tap. Next only advances when at least one flag is
 * true, and back press sets every flag to false.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.frag_health_problem_v785.*
import kotlin.jvm.JvmStatic

class HealthProblemFragment_v785 : BaseUserInitFragment_v785() {

    companion object {
        @JvmStatic
        fun newInstance(): HealthProblemFragment_v785 {
            return HealthProblemFragment_v785()
        }
    }

    override fun getLayoutRes(): Int = R.layout.frag_health_problem_v785

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchAnimation(ll_animation)
        mVm.setPageFrom("HealthProblemPage")
        // A specific option flips from its current isSelected state, then clickDisease forces "0"
        // off. For example, if beauty is unselected and "0" is selected, one tap leaves beauty
        // selected with "1"=true, and "0" unselected with "0"=false.
        btn_beauty.setOnClickListener { view ->
            selectDiseaseCondition("1", btn_beauty.isSelected, btn_beauty, iv_beauty, tv_beauty)
            clickDisease()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        button_gut_health.setOnClickListener { view ->
            selectDiseaseCondition(
                    "2",
                    button_gut_health.isSelected,
                    button_gut_health,
                    iv_gut_health,
                    tv_gut_health)
            clickDisease()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        btn_brain_vitality.setOnClickListener { view ->
            selectDiseaseCondition(
                    "3",
                    btn_brain_vitality.isSelected,
                    btn_brain_vitality,
                    iv_brain_vitality,
                    tv_brain_vitality)
            clickDisease()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        btn_sleep_quality.setOnClickListener { view ->
            selectDiseaseCondition(
                    "4",
                    btn_sleep_quality.isSelected,
                    btn_sleep_quality,
                    iv_sleep_quality,
                    tv_sleep_quality)
            clickDisease()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        btn_menstrual_health.setOnClickListener { view ->
            selectDiseaseCondition(
                    "5",
                    btn_menstrual_health.isSelected,
                    btn_menstrual_health,
                    iv_menstrual_health,
                    tv_menstrual_health)
            clickDisease()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        btn_immunity.setOnClickListener { view ->
            selectDiseaseCondition(
                    "6",
                    btn_immunity.isSelected,
                    btn_immunity,
                    iv_immunity,
                    tv_immunity)
            clickDisease()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        btn_hairline.setOnClickListener { view ->
            selectDiseaseCondition(
                    "7",
                    btn_hairline.isSelected,
                    btn_hairline,
                    iv_hairline,
                    tv_hairline)
            clickDisease()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        btn_vision_protection.setOnClickListener { view ->
            selectDiseaseCondition(
                    "8",
                    btn_vision_protection.isSelected,
                    btn_vision_protection,
                    iv_vision_protection,
                    tv_vision_protection)
            clickDisease()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // noDisease runs before "0" flips, so options 1–8 are cleared whatever their state.
        // Tapping an already selected "0" deselects it and leaves every flag false, which Next
        // then rejects.
        btn_no_disease.setOnClickListener { view ->
            noDisease()
            selectDiseaseCondition("0", btn_no_disease.isSelected, btn_no_disease, iv_no_disease,
                    tv_no_disease)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        btn_next.setOnAvoidMultipleClickListener {
            // Counts the true flags; with a null user the count stays 0 and the toast path is
            // taken.
            var count = 0
            user?.let {
                for (selected in it.health_problem.values) {
                    if (selected) {
                        count++
                    }
                }
            }
            // Shows the toast and does not advance when no flag is set, for example when all nine
            // flags are false.
            if (count == 0) {
                BHToastUtil.show("\u8bf7\u5b8c\u5584\u4fe1\u606f!")
            } else {
                setProcess(15f)
                // nextAnimation is set before nextStep so the flag is already in place when the
                // step changes.
                mVm.nextAnimation = true
                nextStep()
            }
        }
        // Runs after all listeners are attached, because restoring relies on performClick reaching
        // them.
        initData()
    }

    private fun initData() {
        val user = user
        user?.let {
            // An empty map gets its starting keys from initHealthProblem, and no view is selected
            // in that case.
            if (it.health_problem.isEmpty()) {
                it.initHealthProblem()
            } else {
                // A non-empty map must contain key "0", since the non-null assertion throws if it
                // is missing.
                if (it.health_problem["0"]!!) {
                    btn_no_disease.performClick()
                } else {
                    // Views start unselected, so each click on a true key makes that option
                    // selected and writes its flag back as true; each click also turns "0" off.
                    for (key in it.health_problem.keys) {
                        if (it.health_problem[key]!!) {
                            select(key)
                        }
                    }
                }
            }
        }
    }

    private fun select(key: String) {
        // Only keys "1" to "8" map to buttons; "0" and any other key are ignored.
        when (key) {
            "1" -> btn_beauty.performClick()
            "2" -> button_gut_health.performClick()
            "3" -> btn_brain_vitality.performClick()
            "4" -> btn_sleep_quality.performClick()
            "5" -> btn_menstrual_health.performClick()
            "6" -> btn_immunity.performClick()
            "7" -> btn_hairline.performClick()
            "8" -> btn_vision_protection.performClick()
        }
    }

    /**
     * Passing true as the current state makes selectDiseaseCondition store false, so this sets
     * keys 8 down to 1 to false and unselects their views.
     */
    private fun noDisease() {
        selectDiseaseCondition("8", true, btn_vision_protection, iv_vision_protection,
                tv_vision_protection)
        selectDiseaseCondition("7", true, btn_hairline, iv_hairline, tv_hairline)
        selectDiseaseCondition("6", true, btn_immunity, iv_immunity, tv_immunity)
        selectDiseaseCondition("5", true, btn_menstrual_health, iv_menstrual_health,
                tv_menstrual_health)
        selectDiseaseCondition("4", true, btn_sleep_quality, iv_sleep_quality, tv_sleep_quality)
        selectDiseaseCondition("3", true, btn_brain_vitality, iv_brain_vitality,
                tv_brain_vitality)
        selectDiseaseCondition("2", true, button_gut_health, iv_gut_health, tv_gut_health)
        selectDiseaseCondition("1", true, btn_beauty, iv_beauty, tv_beauty)
    }

    /**
     * Only the stored flags are cleared here; the views keep their selection.
     */
    private fun reset() {
        val user = user
        user?.let {
            for (key in it.health_problem.keys) {
                it.health_problem[key] = false
            }
        }
    }

    /**
     * Passing true makes the "none" option unselected and stores "0"=false.
     */
    private fun clickDisease() {
        selectDiseaseCondition("0", true, btn_no_disease, iv_no_disease, tv_no_disease)
    }

    // selecte is the current state; views and the stored flag are switched to the opposite
    private fun selectDiseaseCondition(
            key: String?,
            selecte: Boolean,
            linearLayout: LinearLayout?,
            iv: ImageView?,
            tv: TextView?
    ) {
        // The layout, icon and text are all set to the same new state, so they always agree for
        // one option.
        linearLayout?.isSelected = !selecte
        iv?.isSelected = !selecte
        tv?.isSelected = !selecte
        // With a null key, only the views change and nothing is stored.
        key?.let {
            val user = user
            user?.let {
                // The stored flag mirrors the new view state, so selecte=false stores true and
                // selecte=true stores false.
                it.health_problem?.put(key, !selecte)
            }
        }
    }

    /**
     * The flags are cleared after the base back handling runs, so leaving this page drops its
     * choices.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        reset()
    }

}

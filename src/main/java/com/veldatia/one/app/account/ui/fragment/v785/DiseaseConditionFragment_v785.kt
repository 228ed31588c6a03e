/*
 * Runs a multi-select page of health conditions during user setup and stores each choice as a
 * Boolean in the user's disease_condition map. Every condition button toggles its layout, icon and
 * label together through selectDiseaseCondition, which also writes the new state into the map.
 * Picking or unpicking any condition clears the "无" entry, while picking "无" first clears every
 * condition. Diabetes and hypertension use pregnancy-specific keys and labels when
 * user.specialStage is "pregnancy". On view creation the click listeners are installed before
 * saved choices are replayed by simulated clicks; the next button moves on only when some map
 * value is true, and going back empties the map.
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
import com.veldatia.one.app.account.util.requireView

class DiseaseConditionFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes(): Int = R.layout.frag_disease_condition_v785

    /**
     * Left empty on purpose: the page setup happens in onViewCreated and in the private
     * no-argument initData overload below.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //无需实现
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchAnimation(requireView().findViewById<LinearLayout>(R.id.ll_animation))
        mVm.nextAnimation = false
        mVm.setPageFrom("DiseaseConditionPage")

        // Each condition handler passes the button's current isSelected as the select argument, so
        // selectDiseaseCondition flips it. Views are looked up by id on every click instead of
        // being cached.
        requireView().findViewById<LinearLayout>(R.id.btn_disease_condition).let {
            it.setOnClickListener { v ->
                //糖尿病
                if (user?.specialStage == "pregnancy") {
                    // The same button stores a different map key depending on the pregnancy stage,
                    // so "妊娠期糖尿病" and "糖尿病" are separate entries for one view.
                    selectDiseaseCondition(
                        "妊娠期糖尿病",
                        requireView().findViewById<LinearLayout>(R.id.btn_disease_condition).isSelected,
                        requireView().findViewById<LinearLayout>(R.id.btn_disease_condition),
                        requireView().findViewById<ImageView>(R.id.iv_disease_condition),
                        requireView().findViewById<TextView>(R.id.tv_disease_condition),
                    )
                } else {
                    selectDiseaseCondition(
                        "糖尿病",
                        requireView().findViewById<LinearLayout>(R.id.btn_disease_condition).isSelected,
                        requireView().findViewById<LinearLayout>(R.id.btn_disease_condition),
                        requireView().findViewById<ImageView>(R.id.iv_disease_condition),
                        requireView().findViewById<TextView>(R.id.tv_disease_condition),
                    )
                }
                // Runs after the toggle whether the condition was turned on or off, so "无" always
                // ends up unselected after any condition click.
                clickDisease()
                // Reports the click to the Sensors Data analytics SDK; simulated clicks from
                // initData also pass through here.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.button_hypertension).let {
            it.setOnClickListener { v ->
                //高血压
                if (user?.specialStage == "pregnancy") {
                    selectDiseaseCondition(
                        "妊娠期高血压",
                        requireView().findViewById<LinearLayout>(R.id.button_hypertension).isSelected,
                        requireView().findViewById<LinearLayout>(R.id.button_hypertension),
                        requireView().findViewById<ImageView>(R.id.iv_hypertension),
                        requireView().findViewById<TextView>(R.id.tv_hypertension),
                    )
                } else {
                    selectDiseaseCondition(
                        "高血压",
                        requireView().findViewById<LinearLayout>(R.id.button_hypertension).isSelected,
                        requireView().findViewById<LinearLayout>(R.id.button_hypertension),
                        requireView().findViewById<ImageView>(R.id.iv_hypertension),
                        requireView().findViewById<TextView>(R.id.tv_hypertension),
                    )
                }
                clickDisease()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_hyperlipidemia).let {
            it.setOnClickListener { v ->
                //高血脂
                selectDiseaseCondition(
                    "高血脂",
                    requireView().findViewById<LinearLayout>(R.id.btn_hyperlipidemia).isSelected,
                    requireView().findViewById<LinearLayout>(R.id.btn_hyperlipidemia),
                    requireView().findViewById<ImageView>(R.id.iv_hyperlipidemia),
                    requireView().findViewById<TextView>(R.id.tv_hyperlipidemia),
                )
                clickDisease()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_high_uric_acid).let {
            it.setOnClickListener { v ->
                //高尿酸
                selectDiseaseCondition(
                    "高尿酸",
                    requireView().findViewById<LinearLayout>(R.id.btn_high_uric_acid).isSelected,
                    requireView().findViewById<LinearLayout>(R.id.btn_high_uric_acid),
                    requireView().findViewById<ImageView>(R.id.iv_high_uric_acid),
                    requireView().findViewById<TextView>(R.id.tv_high_uric_acid),
                )
                clickDisease()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_hyperthyroidism).let {
            it.setOnClickListener { v ->
                //甲亢
                selectDiseaseCondition(
                    "甲亢",
                    requireView().findViewById<LinearLayout>(R.id.btn_hyperthyroidism).isSelected,
                    requireView().findViewById<LinearLayout>(R.id.btn_hyperthyroidism),
                    requireView().findViewById<ImageView>(R.id.iv_hyperthyroidism),
                    requireView().findViewById<TextView>(R.id.tv_hyperthyroidism),
                )
                clickDisease()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_hypothyroidism).let {
            it.setOnClickListener { v ->
                //甲减
                selectDiseaseCondition(
                    "甲减",
                    requireView().findViewById<LinearLayout>(R.id.btn_hypothyroidism).isSelected,
                    requireView().findViewById<LinearLayout>(R.id.btn_hypothyroidism),
                    requireView().findViewById<ImageView>(R.id.iv_hypothyroidism),
                    requireView().findViewById<TextView>(R.id.tv_hypothyroidism),
                )
                clickDisease()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_anemia).let {
            it.setOnClickListener { v ->
                //贫血
                selectDiseaseCondition(
                    "贫血",
                    requireView().findViewById<LinearLayout>(R.id.btn_anemia).isSelected,
                    requireView().findViewById<LinearLayout>(R.id.btn_anemia),
                    requireView().findViewById<ImageView>(R.id.iv_anemia),
                    requireView().findViewById<TextView>(R.id.tv_anemia),
                )
                clickDisease()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_constipate).let {
            it.setOnClickListener { v ->
                //便秘
                selectDiseaseCondition(
                    "便秘",
                    requireView().findViewById<LinearLayout>(R.id.btn_constipate).isSelected,
                    requireView().findViewById<LinearLayout>(R.id.btn_constipate),
                    requireView().findViewById<ImageView>(R.id.iv_constipate),
                    requireView().findViewById<TextView>(R.id.tv_constipate),
                )
                clickDisease()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_eating_disorder).let {
            it.setOnClickListener { v ->
                //进食障碍
                selectDiseaseCondition(
                    "进食障碍",
                    requireView().findViewById<LinearLayout>(R.id.btn_eating_disorder).isSelected,
                    requireView().findViewById<LinearLayout>(R.id.btn_eating_disorder),
                    requireView().findViewById<ImageView>(R.id.iv_eating_disorder),
                    requireView().findViewById<TextView>(R.id.tv_eating_disorder),
                )
                clickDisease()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_no_disease).let {
            it.setOnClickListener { v ->
                noDisease()
                selectDiseaseCondition(
                    "无",
                    requireView().findViewById<LinearLayout>(R.id.btn_no_disease).isSelected,
                    requireView().findViewById<LinearLayout>(R.id.btn_no_disease),
                    requireView().findViewById<ImageView>(R.id.iv_no_disease),
                    requireView().findViewById<TextView>(R.id.tv_no_disease),
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        requireView().findViewById<TextView>(R.id.btn_next).let {
            // The next-step handler counts true values in the map, and "无" counts as well, so
            // choosing only "无" is enough to continue.
            it.setOnAvoidMultipleClickListener {
                //下一步
                var num = 0
                // If user or its map is null, nothing is counted and num stays 0, which leads to
                // the toast.
                user?.disease_condition?.values?.forEach {
                    if (it) {
                        num++
                    }
                }
                // With no true value the user gets a prompt to complete the form and stays on this
                // page; otherwise progress is set and nextStep advances.
                if (num == 0) {
                    BHToastUtil.show("请完善信息!")
                } else {
                    setProcess(20f)
                    nextStep()
                }
            }
        }

        // Must come after all listeners are attached, because restoring saved choices works by
        // calling performClick on the buttons.
        initData()
    }

    /**
     * Puts the view back in line with the user's map: labels first, then either a fresh map or a
     * replay of stored choices.
     */
    private fun initData() {
        user?.let {
            // Pregnancy labels contain a line break so that the longer text fits on two lines in
            // the button.
            if (it.specialStage == "pregnancy") {
                requireView().findViewById<TextView>(R.id.tv_disease_condition)?.text =
                    "妊娠期\n糖尿病"
                requireView().findViewById<TextView>(R.id.tv_hypertension)?.text =
                    "妊娠期\n高血压"
            } else {
                requireView().findViewById<TextView>(R.id.tv_disease_condition)?.text =
                    "糖尿病"
                requireView().findViewById<TextView>(R.id.tv_hypertension)?.text =
                    "高血压"
            }
            // An empty map is handed to initDiseaseCondition and no button is replayed. A null map
            // fails this check and falls through to the else branch.
            if (it.disease_condition?.isEmpty() == true) {
                it.initDiseaseCondition()
            } else {
                // This branch needs a non-null map that holds a "无" key; otherwise !! throws a
                // NullPointerException. When "无" is true, one click on its button clears all
                // conditions and selects "无" again.
                if (it.disease_condition?.get("无")!!) {
                    requireView().findViewById<LinearLayout>(R.id.btn_no_disease)
                        .performClick()
                } else {
                    // Each true entry is replayed by clicking its button. The button starts
                    // unselected, so the click selects it, writes true again for that key and sets
                    // "无" to false. Entries that are false, or whose key has no branch in select,
                    // are skipped.
                    it.disease_condition?.entries?.forEach { s ->
                        if (s.value) {
                            select(s.key)
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消所有疾病的选中状态
     */
    private fun noDisease() {
        // Passes true for every condition, and selectDiseaseCondition inverts it, so each view
        // ends unselected and each key is written false whatever its prior state. Keys missing
        // from the map are added with false. The pregnancy stage picks which key is written for
        // the diabetes and hypertension buttons.
        this@DiseaseConditionFragment_v785.apply {
            if (user?.specialStage == "pregnancy") {
                selectDiseaseCondition(
                    "妊娠期糖尿病",
                    true,
                    requireView().findViewById<LinearLayout>(R.id.btn_disease_condition),
                    requireView().findViewById<ImageView>(R.id.iv_disease_condition),
                    requireView().findViewById<TextView>(R.id.tv_disease_condition),
                )
            } else {
                selectDiseaseCondition(
                    "糖尿病",
                    true,
                    requireView().findViewById<LinearLayout>(R.id.btn_disease_condition),
                    requireView().findViewById<ImageView>(R.id.iv_disease_condition),
                    requireView().findViewById<TextView>(R.id.tv_disease_condition),
                )
            }
            if (user?.specialStage == "pregnancy") {//孕妇期
                selectDiseaseCondition(
                    "妊娠期高血压",
                    true,
                    requireView().findViewById<LinearLayout>(R.id.button_hypertension),
                    requireView().findViewById<ImageView>(R.id.iv_hypertension),
                    requireView().findViewById<TextView>(R.id.tv_hypertension),
                )
            } else {
                selectDiseaseCondition(
                    "高血压",
                    true,
                    requireView().findViewById<LinearLayout>(R.id.button_hypertension),
                    requireView().findViewById<ImageView>(R.id.iv_hypertension),
                    requireView().findViewById<TextView>(R.id.tv_hypertension),
                )
            }
            selectDiseaseCondition(
                "进食障碍",
                true,
                requireView().findViewById<LinearLayout>(R.id.btn_eating_disorder),
                requireView().findViewById<ImageView>(R.id.iv_eating_disorder),
                requireView().findViewById<TextView>(R.id.tv_eating_disorder),
            )
            selectDiseaseCondition(
                "便秘",
                true,
                requireView().findViewById<LinearLayout>(R.id.btn_constipate),
                requireView().findViewById<ImageView>(R.id.iv_constipate),
                requireView().findViewById<TextView>(R.id.tv_constipate),
            )
            selectDiseaseCondition(
                "贫血",
                true,
                requireView().findViewById<LinearLayout>(R.id.btn_anemia),
                requireView().findViewById<ImageView>(R.id.iv_anemia),
                requireView().findViewById<TextView>(R.id.tv_anemia),
            )
            selectDiseaseCondition(
                "甲减",
                true,
                requireView().findViewById<LinearLayout>(R.id.btn_hypothyroidism),
                requireView().findViewById<ImageView>(R.id.iv_hypothyroidism),
                requireView().findViewById<TextView>(R.id.tv_hypothyroidism),
            )
            selectDiseaseCondition(
                "甲亢",
                true,
                requireView().findViewById<LinearLayout>(R.id.btn_hyperthyroidism),
                requireView().findViewById<ImageView>(R.id.iv_hyperthyroidism),
                requireView().findViewById<TextView>(R.id.tv_hyperthyroidism),
            )
            selectDiseaseCondition(
                "高尿酸",
                true,
                requireView().findViewById<LinearLayout>(R.id.btn_high_uric_acid),
                requireView().findViewById<ImageView>(R.id.iv_high_uric_acid),
                requireView().findViewById<TextView>(R.id.tv_high_uric_acid),
            )
            selectDiseaseCondition(
                "高血脂",
                true,
                requireView().findViewById<LinearLayout>(R.id.btn_hyperlipidemia),
                requireView().findViewById<ImageView>(R.id.iv_hyperlipidemia),
                requireView().findViewById<TextView>(R.id.tv_hyperlipidemia),
            )
        }
    }

    /**
     * 返回时重置用户信息
     */
    private fun reset() {
        // Clearing the map means that on return to this page initData finds it empty and calls
        // initDiseaseCondition instead of replaying old choices.
        user?.disease_condition?.clear()
    }


    /**
     * Forces "无" off: true is passed, so the views become unselected and map["无"] becomes false.
     */
    private fun clickDisease() {
        selectDiseaseCondition(
            "无",
            true,
            requireView().findViewById<LinearLayout>(R.id.btn_no_disease),
            requireView().findViewById<ImageView>(R.id.iv_no_disease),
            requireView().findViewById<TextView>(R.id.tv_no_disease),
        )
    }

    /**
     * 选择
     */
    private fun selectDiseaseCondition(
        key: String?,
        select: Boolean,
        layout: LinearLayout?,
        image: ImageView?,
        text: TextView?,
    ) {
        // The select argument is the current state and the result is its inverse. For example,
        // clicking an unselected button passes false, so all three views become selected and the
        // map gets key → true. Passing true always forces the item off.
        layout?.isSelected = !select
        image?.isSelected = !select
        text?.isSelected = !select
        // A null key updates only the views. A null user or map silently skips the write, so views
        // and data can then disagree.
        key?.let {
            user?.disease_condition?.put(it, !select)
        }
    }

    private fun select(key: String) {
        // Turns a stored key back into a click on its button. Both the pregnancy key and the
        // standard key of diabetes and hypertension lead to the same button. "无" has no branch
        // because initData handles it separately, and unknown keys do nothing.
        when (key) {
            "贫血" -> requireView().findViewById<LinearLayout>(R.id.btn_anemia)
                .performClick()

            "妊娠期糖尿病" -> requireView().findViewById<LinearLayout>(R.id.btn_disease_condition)
                .performClick()

            "妊娠期高血压" -> requireView().findViewById<LinearLayout>(R.id.button_hypertension)
                .performClick()

            "便秘" -> requireView().findViewById<LinearLayout>(R.id.btn_constipate)
                .performClick()

            "甲亢" -> requireView().findViewById<LinearLayout>(R.id.btn_hyperthyroidism)
                .performClick()

            "甲减" -> requireView().findViewById<LinearLayout>(R.id.btn_hypothyroidism)
                .performClick()

            "进食障碍" -> requireView().findViewById<LinearLayout>(R.id.btn_eating_disorder)
                .performClick()

            "糖尿病" -> requireView().findViewById<LinearLayout>(R.id.btn_disease_condition)
                .performClick()

            "高血压" -> requireView().findViewById<LinearLayout>(R.id.button_hypertension)
                .performClick()

            "高尿酸" -> requireView().findViewById<LinearLayout>(R.id.btn_high_uric_acid)
                .performClick()

            "高血脂" -> requireView().findViewById<LinearLayout>(R.id.btn_hyperlipidemia)
                .performClick()
        }
    }

    /**
     * The parent handles the back press first, then this page's choices are discarded and the view
     * model's topProcessEvent is set to true.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        reset()
        mVm.topProcessEvent.value = true
    }

    companion object {
        @JvmStatic
        fun newInstance() = DiseaseConditionFragment_v785()
    }
}

/*
 * Lets the user pick a pre-pregnancy weight on a ruler and writes each value straight to
 * user.before_pregnant_weight. The ruler and label start from the default chosen in initView, and
 * the next button sets the top progress to 15 before moving on. Pressing back resets the stored
 * weight to 0, so a later visit starts again from latest_weight or 45.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.widgets.BooheeRulerView
import com.veldatia.one.app.account.util.requireView

/**
 * Desc: 孕前体重
 *
 */
class WeightBeforePregnancyFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes() = R.layout.frag_weight_before_pregnancy_v785

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm.topProcessEvent.value = true
        mVm.setPageFrom("WeightBeforePregnancyPage")

        // No check is done here; the saved weight is whatever the default or the ruler last wrote.
        requireView().findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            setProcess(15f)
            nextStep()
        }
        initView()
        switchAnimation(requireView().findViewById<LinearLayout>(R.id.ll_animation))
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun initView() {
        // Uses before_pregnant_weight when it is non-zero, otherwise latest_weight. The 45 applies
        // when there is no user or both weights are zero.
        val weight = user?.let {
            if (it.before_pregnant_weight == 0f) {
                it.latest_weight?.takeIf { w -> w != 0f }
            } else {
                it.before_pregnant_weight
            }
        } ?: 45f
        updateWeightView(weight)
        // The range is 25 to 200; each change is saved to the user through updateWeightView, and
        // changes are skipped once the fragment is removed.
        requireView().findViewById<BooheeRulerView>(R.id.rv_weight)?.init(25f, 200f, weight, 1f, 10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        if (isRemoved) return
                        updateWeightView(value)
                    }
                })
    }

    /**
     * Ignores null input; otherwise it updates both the label and the user's
     * before_pregnant_weight, so the initial default is saved even if the ruler never moves.
     */
    private fun updateWeightView(value: Float?) {
        value?.let {
            requireView().findViewById<TextView>(R.id.tv_weight)?.text = it.toString()
            user?.before_pregnant_weight = it
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        user?.before_pregnant_weight = 0.0f
    }

    companion object {

        @JvmStatic
        fun newInstance(): WeightBeforePregnancyFragment_v785 {
            return WeightBeforePregnancyFragment_v785()
        }
    }
}

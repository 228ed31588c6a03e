/*
 * A setup step where the user picks a height and a current weight on two ruler widgets, and the
 * picks are written into the shared `user` object. After the base setup, the page name is set,
 * avatarEvent is set to true, the next button is wired to setProcess(20f) followed by nextStep(),
 * and both rulers are built. The weight ruler starts from latest_weight, or from a BMI-based
 * default when that is 0. Each weight pick is copied into both latest_weight and target_weight.
 * Going back resets height and weight.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.account_library.entity.NewUserInitInfo
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.widgets.BooheeRulerView
import com.veldatia.one.app.account.util.requireView

/**
 * 身高体重
 */
class HeightAndWeightFragment_v785 : BaseUserInitFragment_v785() {

    companion object {
        @JvmStatic
        fun newInstance(): HeightAndWeightFragment_v785 {
            return HeightAndWeightFragment_v785()
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm.setPageFrom("HeightAndWeightPage")
        mVm.avatarEvent.value = true
        val btnNext = requireView().findViewById<TextView>(R.id.btn_next)
        btnNext.setOnAvoidMultipleClickListener {
            setProcess(20f)
            nextStep()
        }
        initHeightRulerView()
        initWeightRulerView()
    }

    override fun getLayoutRes(): Int = R.layout.frag_user_init_height_weight_v785

    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun initHeightRulerView() {
        // If user is null, neither ruler gets a listener, so nothing on this page is ever written
        // to user.
        user?.let {
            requireView().findViewById<BooheeRulerView>(R.id.rv_height)
                .init(
                    100f,
                    230f,
                    it.height,
                    10f,
                    10,
                    object : BooheeRulerView.OnValueChangeListener {
                        override fun onValueChange(value: Float) {
                            // Callbacks that arrive after the fragment is removed are dropped
                            // before they touch user or look up views.
                            if (isRemoved) {
                                return
                            }
                            // The weight ruler's default is computed only once, in
                            // initWeightRulerView, so a later height change does not move it.
                            this@HeightAndWeightFragment_v785.user?.height = value
                            requireView().findViewById<TextView>(R.id.tv_height)?.let {
                                it.text = value.toString()
                            }
                        }
                    })
        }
    }

    private fun initWeightRulerView() {
        user?.let {
            // 当前体重
            val initWeight = if (it.latest_weight == 0f) HealthDataArithmeticUtil.calWeightWithBmiAndHeight(22f,
                it.height) else it.latest_weight
            // A stored weight of 0 counts as unset, and the start becomes the library's weight for
            // BMI 22 at the current height. updateWeightView runs before the ruler is built, so
            // user already holds the start value even if the ruler is never moved.
            updateWeightView(initWeight)
            requireView().findViewById<BooheeRulerView>(R.id.rv_weight)
                ?.init(25f, 200f, initWeight, 1f, 10, object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        if (isRemoved) {
                            return
                        }
                        updateWeightView(value)
                    }
                })
        }
    }

    /**
     * Each weight value is written to latest_weight and to target_weight alike, and the label
     * shows the raw Float text, such as 62.0.
     */
    private fun updateWeightView(value: Float) {
        requireView().findViewById<TextView>(R.id.tv_weight)?.let {
            it.text = value.toString()
        }
        user?.let {
            it.latest_weight = value
        }
        user?.let {
            it.target_weight = value
        }
    }

    /**
     * Resets height to 160 and latest_weight to 0. On the next build, initWeightRulerView then
     * falls back to the BMI-22 default; target_weight is left as it was.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        user?.height = 160f
        user?.latest_weight = 0f
    }
}

/*
 * Lets the user pick one of three weight goals on a setup page by tapping image buttons. Each tap
 * stores a goal code on the shared user object, marks only the tapped button as selected, sets the
 * progress value and calls nextStep(). Pressing back clears the stored goal.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import kotlinx.android.synthetic.main.frag_weight_manage_v785.*

class WeightGoalFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes(): Int = R.layout.frag_weight_manage_v785

    override fun initData(savedInstanceState: Bundle?) = Unit

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchAnimation(ll_special_stage)
        mVm.setPageFrom("WeightGoalPage")
        mVm.nextAnimation = false
        mVm.topProcessEvent.value = true//显示头部的进度条
        btn_loss_weight.setOnAvoidMultipleClickListener {
            // The value is written before selectMethod runs, so it is already set when nextStep()
            // is called; with a null user nothing is stored, but the selection and step still
            // happen.
            user?.weight_golal = "loss"
            selectMethod(btn_loss_weight, btn_keep_weight, btn_muscle_gain)
        }
        btn_keep_weight.setOnAvoidMultipleClickListener {
            user?.weight_golal = "keep"
            selectMethod(btn_keep_weight, btn_loss_weight, btn_muscle_gain)
        }
        btn_muscle_gain.setOnAvoidMultipleClickListener {
            user?.weight_golal = "muscle"
            selectMethod(btn_muscle_gain, btn_loss_weight, btn_keep_weight)
        }
    }

    // Only the first view passed in is marked as selected.
    private fun selectMethod(vararg type: ImageView?) {
        // Callers pass the tapped button first, so any selection left from an earlier tap is
        // cleared.
        type.forEachIndexed { index, imageView ->
            imageView?.isSelected = index == 0
        }
        setProcess(15f)
        nextStep()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Clearing after super means a goal picked here is not kept when the user leaves backward.
        user?.weight_golal = ""
    }

    companion object {

        /**
         * This lets Java code call newInstance() on the class directly.
         */
        @JvmStatic
        fun newInstance(): WeightGoalFragment_v785 = WeightGoalFragment_v785()
    }
}

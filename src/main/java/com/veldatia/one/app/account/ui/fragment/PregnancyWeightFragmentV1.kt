/*
 * Lets a new user set a pre-pregnancy weight on a ruler, showing it in the user's weight unit
 * while storing kilograms on the shared User. newInstance hands in the User, which is changed in
 * place, so NewUserInitActivity reads the result directly. initView seeds the display from
 * latest_weight, wires the ruler and sends the next tap to the activity's pelvic floor muscles
 * step; back clears the weight and asks the activity to remove this fragment.
 */
package com.veldatia.one.app.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.model.User
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView
import kotlinx.android.synthetic.main.fragment_pregnancy_weight.*

/**
 * 孕前体重
 */
class PregnancyWeightFragmentV1 : BaseFragment() {

    // Assigned only in newInstance; when null, weights are shown but never stored and the ruler
    // starts at 45.
    private var user: User? = null

    // <editor-fold desc="生命周期">

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater?.inflate(
        R.layout.fragment_pregnancy_weight, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so btn_next and the other synthetic views are ready for
        // initView.
        initView()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_next.text = "下一步"
    }

    // </editor-fold>

    private fun initView() {
        // <editor-fold desc="设置单位">
        tv_unit?.text = WeightUnitManager.weightUnit(context)
        // </editor-fold>

        // <editor-fold desc="设置默认数据">
        val test = user?.latest_weight ?: 45f
        // Writes the start weight immediately, so a user who never touches the ruler keeps
        // latest_weight, or 45 if it is null.
        updateWeightView(test)
        // </editor-fold>

        // <editor-fold desc="标尺工具">
        if (WeightUnitManager.getWeightUnit(context)) {
            // This unit's ruler uses a doubled range (up to 400 rather than 200), so readings are
            // halved below to get kilograms.
            rv_weight?.init(WeightUnitManager.getWeight(context, 25f), 400f,
                WeightUnitManager.getWeight(context, test), 1f, 10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(f: Float) {
                        // Ignores ruler callbacks that arrive once the fragment has been removed.
                        if (isRemoved) {
                            return
                        }
                        // Example: a reading of 130 stores 65 kg.
                        updateWeightView(f / 2)
                    }
                })
        } else {
            rv_weight?.init(25f, 200f, test, 1f, 10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(f: Float) {
                        if (isRemoved) {
                            return
                        }
                        updateWeightView(f)
                    }
                })
        }
        // </editor-fold>

        // <editor-fold desc="下一步">
        btn_next.setOnAvoidMultipleClickListener {
            if (!isRemoved) {
                activity?.let { (it as NewUserInitActivity).toPelvicFloorMusclesFragment() }
            }
        }
        // </editor-fold>

    }

    /**
     * 更新数据
     * @param kgW 单位kg
     */
    private fun updateWeightView(kgW: Float?) {
        val w = kgW ?: return
        tv_weight?.text = "${WeightUnitManager.getWeight(context, w)}"
        user?.before_pregnant_weight = w
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Resets the stored weight so leaving this screen does not keep the value chosen here.
        user?.before_pregnant_weight = 0f
        activity?.let { (it as NewUserInitActivity).removePregnancyWeightFragmentV1() }
    }

    companion object {

        /**
         * 创建实例
         */
        fun newInstance(user: User): PregnancyWeightFragmentV1 {
            return PregnancyWeightFragmentV1().apply {
                this.user = user
            }
        }
    }
}

/*
 * Lets a new user pick a pre-pregnancy weight on a ruler, shows it in the user's weight unit and
 * writes the kilogram value into the shared User. The User comes from newInstance and is changed
 * in place, so the hosting NewUserInitActivity sees each update. initView seeds the screen from
 * latest_weight and wires the ruler and the next button; going back clears the stored weight and
 * asks the activity to remove this fragment.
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
 * 孕前体重选择界面
 */
class PregnancyWeightFragment : BaseFragment() {

    // Set only by newInstance; if null, the ruler still works but nothing is stored and the start
    // value is 45.
    private var user: User? = null

    // <editor-fold desc="生命周期">

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater?.inflate(
        R.layout.fragment_pregnancy_weight, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onViewCreated, so the synthetic views exist when initView
        // wires them.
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
        // Stores the start value at once, so tapping next without moving the ruler keeps
        // latest_weight, or 45 when it is missing.
        updateWeightView(test)
        // </editor-fold>

        // <editor-fold desc="标尺工具">
        if (WeightUnitManager.getWeightUnit(context)) {
            // In this unit the ruler runs on a doubled scale (maximum 400 against 200), so its
            // readings are halved before storage.
            rv_weight?.init(WeightUnitManager.getWeight(context, 25f), 400f,
                WeightUnitManager.getWeight(context, test), 1f, 10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(f: Float) {
                        // Callbacks can still arrive after the fragment is removed; they are
                        // dropped then.
                        if (isRemoved) {
                            return
                        }
                        // Example: a reading of 120 stores 60 as the kilogram weight.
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
                activity?.let { (it as NewUserInitActivity).partSeventh() }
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
        // Clears the value written on this screen so the abandoned choice does not stay on the
        // shared User.
        user?.before_pregnant_weight = 0f
        activity?.let { (it as NewUserInitActivity).removePregnancyWeightFragment() }
    }

    companion object {

        /**
         * 创建实例
         */
        fun newInstance(user: User): PregnancyWeightFragment {
            return PregnancyWeightFragment().apply {
                this.user = user
            }
        }
    }
}

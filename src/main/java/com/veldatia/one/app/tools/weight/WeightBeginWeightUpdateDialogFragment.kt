/*
 * Shows a bottom dialog with a ruler for choosing a start weight and saves it if it differs from
 * the stored one. show(...) sets the height, the stored weight and the isEmpty flag. initRulerView
 * then picks a start value and a ruler scale from the unit setting. Each ruler move goes through
 * updateWeightView, which refreshes the label and keeps the chosen value in weightEvent. Save
 * sends that value through UpdateBeginWeightAndDateHelper, and the dialog closes on the close
 * icon, on an unchanged value, or when an UpdateWeightOrDateEvent arrives.
 */
package com.veldatia.one.app.tools.weight

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.model.WeightEvent
import com.veldatia.one.app.tools.weight.bean.UpdateWeightOrDateEvent
import com.veldatia.one.app.tools.weight.helper.UpdateBeginWeightAndDateHelper
import com.veldatia.one.app.tools.weight.utils.WeightUnitManager
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.BooheeRulerView

import de.greenrobot.event.EventBus

/**
 *
 * 创建一个体重更新弹框
 */
class WeightBeginWeightUpdateDialogFragment : BaseBottomDialogFragment() {

    /**
     * 0f stands for no stored weight and makes initRulerView compute a default from height.
     */
    private var beginWeight = 0f
    private var helperUpdate: UpdateBeginWeightAndDateHelper? = null

    //是否是首次进行当前数据的设置
    private var isEmpty = false
    /**
     * Only its weight is used: the chosen value before WeightUnitManager.getWeight conversion,
     * which save compares and sends.
     */
    private var weightEvent = WeightEvent()
    /**
     * Read only when no start weight is known; calling show(...) with a null height keeps 160f.
     */
    private var height = 160f

    /**
     * Null arguments leave the fields as they are; this must run before the view is created, since
     * initRulerView reads height and beginWeight.
     */
    fun show(fragmentManager: FragmentManager, tag: String, height: Float?, beginWeight: Float?,
             isEmpty: Boolean?) {
        height?.let {
            this.height = it
        }
        beginWeight?.let {
            this.beginWeight = it
        }
        isEmpty?.let {
            this.isEmpty = it
        }
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.dialog_begin_weight, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initRulerView() {
        val tvUnit: TextView = view!!.findViewById(R.id.tv_unit)
        tvUnit.text = WeightUnitManager.weightUnit(context)
        //设置默认显示数据
        val defaultWeight = if (beginWeight == 0f) {
            // 当前无数据，需要设置一个默认数据,按 BMI 22 计算
            HealthDataArithmeticUtil.calWeightWithBmiAndHeight(22f, height)
        } else {
            beginWeight
        }
        // Sets the label and weightEvent before any ruler move, so saving without touching the
        // ruler sends this value; with no stored weight that is the computed default, which
        // differs from 0f and is therefore saved.
        updateWeightView(defaultWeight)
        // When getWeightUnit is false the ruler runs from 25 to 200 and its value is stored
        // unchanged; otherwise it runs from getWeight(context, 25f) to 400 and each value is
        // halved before storing, so the top mark 400 stores 200, the same top as the other branch.
        if (!WeightUnitManager.getWeightUnit(context!!)) {
            view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(25f, 200f,
                    NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(context, defaultWeight)).toFloat(), 1f,
                    10,
                    object : BooheeRulerView.OnValueChangeListener {
                        override fun onValueChange(value: Float) {
                            // Skips callbacks that arrive after the fragment is removed, when
                            // view!! in updateWeightView may find no view.
                            if (isRemoved) return
                            updateWeightView(value)
                        }
                    })
        } else {
            view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(
                    WeightUnitManager.getWeight(context, 25f),
                    400f,
                    WeightUnitManager.getWeight(context, defaultWeight),
                    1f,
                    10, object : BooheeRulerView.OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    if (isRemoved) return
                    updateWeightView(value / 2)
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateWeightView(value: Float) {
        val tvWeight: TextView = view!!.findViewById(R.id.tv_weight)
        // The label shows the value converted by getWeight, while weightEvent keeps the
        // unconverted one.
        tvWeight.text =
                WeightUnitManager.getWeight(context, value).toString()
        weightEvent.weight = value
    }

    private fun initView() {
        val mIvClose: ImageView = view!!.findViewById(R.id.iv_close)
        mIvClose.setOnAvoidMultipleClickListener {
            dismiss()
        }

        val tvSave: TextView = view!!.findViewById(R.id.tv_save)
        tvSave.setOnAvoidMultipleClickListener {
            val selectData = weightEvent.weight
            // Exact float comparison, so any move that lands on a different value counts as a
            // change; the weight is sent as its Float string and the dialog waits for the update
            // event to close.
            if (weightEvent.weight != beginWeight) {
                if (helperUpdate == null) {
                    helperUpdate = UpdateBeginWeightAndDateHelper(activity!!)
                }
                helperUpdate?.updateBeginWeight(weightEvent.weight.toString())
            } else {
                dismiss()
            }
        }
        initRulerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so the update event can close the dialog
        // at any point in between.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread for every posted UpdateWeightOrDateEvent; the event
     * content is not read.
     */
    fun onEventMainThread(event: UpdateWeightOrDateEvent?) {
        dismiss()
    }

    companion object {
        fun newInstance() = WeightBeginWeightUpdateDialogFragment()
    }
}

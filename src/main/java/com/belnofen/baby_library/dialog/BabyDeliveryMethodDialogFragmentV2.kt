/*
 * Works like the first delivery-method wheel dialog, but tags the saved event with a position
 * given at creation and leaves the save button's background color unset. newInstance stores that
 * position, and show can replace the preselected label. initView selects that label, tracks wheel
 * changes in the shared event object, and on save writes the position into the event before
 * sending it and dismissing.
 */
package com.belnofen.baby_library.dialog

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyDeliveryMethodEvent
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.android.synthetic.main.baby_dialog_delivery_method.*

/**
 * @describe:选择分娩方式
 */
class BabyDeliveryMethodDialogFragmentV2 : BaseBottomDialogFragmentV2() {
    // Set only by newInstance; a fragment built with the plain constructor sends 0.
    private var position = 0
    private var babyDeliveryMethodEvent = BabyDeliveryMethodEvent("顺产", 0)
    private val deliveryMethodData = mutableListOf("顺产", "剖宫产")

    companion object {
        // Use this instead of the constructor so the given position ends up in the saved event.
        fun newInstance(position: Int): BabyDeliveryMethodDialogFragmentV2 {
            val fragment = BabyDeliveryMethodDialogFragmentV2()
            fragment.position = position
            return fragment
        }
    }

    // A null method keeps the default label; call this before view creation, because initView
    // reads the label.
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, deliveryMethod: String?) {
        deliveryMethod?.let {
            babyDeliveryMethodEvent.method = deliveryMethod
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.baby_dialog_delivery_method, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Montserrat-Bold.otf")
        wheel_method.typeface = typeface
        (wheel_method as WheelView<String>).setData(deliveryMethodData)
        wheel_method.setSelectedItemPosition(deliveryMethodData.indexOf(babyDeliveryMethodEvent.method))
        wheel_method.onItemSelectedListener = object : WheelView.OnItemSelectedListener {
            // This position parameter shadows the field, so moving the wheel never changes the
            // position sent on save.
            override fun onItemSelected(view: WheelView<*>?, data: Any?, position: Int) {
                // Ignores out-of-range positions so deliveryMethodData[position] cannot throw.
                if (position < 0 || position > deliveryMethodData.size - 1) {
                    return
                }
                babyDeliveryMethodEvent.method = deliveryMethodData[position]
            }
        }
        tv_save.setOnAvoidMultipleClickListener {
            // Copied at save time, so the event carries the value given to newInstance, whatever
            // the wheel shows.
            babyDeliveryMethodEvent.position = position
            EventBusManager.sendEvent(context, "baby_delivery_method_event", babyDeliveryMethodEvent)
            dismiss()
        }
        iv_close.setOnAvoidMultipleClickListener { dismiss() }
    }
}

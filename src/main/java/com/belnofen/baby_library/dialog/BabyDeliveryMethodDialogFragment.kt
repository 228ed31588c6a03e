/*
 * Shows a bottom dialog with a two-item wheel for choosing a delivery method and posts the choice
 * on the event bus. show can replace the preselected label before display, and initView selects
 * that label on the wheel. The wheel listener copies later selections into the same event object,
 * and save sends that object and dismisses.
 */
package com.belnofen.baby_library.dialog

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.core.app.AppResourcesManager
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
class BabyDeliveryMethodDialogFragment : BaseBottomDialogFragmentV2() {
    // Starts with the first label of deliveryMethodData; this class never changes the event's
    // position, so it stays 0.
    private var babyDeliveryMethodEvent = BabyDeliveryMethodEvent("顺产", 0)
    // Wheel items in display order; the event's method must equal one of them exactly for indexOf
    // to find its row.
    private val deliveryMethodData = mutableListOf("顺产", "剖宫产")

    companion object {
        fun newInstance(): BabyDeliveryMethodDialogFragment {
            return BabyDeliveryMethodDialogFragment()
        }
    }

    // A null method keeps the current label; call this before the view is created, because
    // initView reads the label.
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
        tv_save.setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Montserrat-Bold.otf")
        wheel_method.typeface = typeface
        (wheel_method as WheelView<String>).setData(deliveryMethodData)
        // The row is found by string equality, and indexOf returns -1 for a label that is not in
        // the list.
        wheel_method.setSelectedItemPosition(deliveryMethodData.indexOf(babyDeliveryMethodEvent.method))
        wheel_method.onItemSelectedListener = object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(view: WheelView<*>?, data: Any?, position: Int) {
                // Drops positions outside 0..1 so the list lookup cannot throw.
                if (position < 0 || position > deliveryMethodData.size - 1) {
                    return
                }
                babyDeliveryMethodEvent.method = deliveryMethodData[position]
            }
        }
        tv_save.setOnAvoidMultipleClickListener {
            // Sends the same mutable event instance under this key, then closes the dialog.
            EventBusManager.sendEvent(context, "baby_delivery_method_event", babyDeliveryMethodEvent)
            dismiss()
        }
        iv_close.setOnAvoidMultipleClickListener { dismiss() }
    }
}

/*
 * Bottom dialog for picking one nappy odor label from a fixed list on a wheel, which then
 * broadcasts the choice. The extended show stores a preset label in the babyNappyOdor event before
 * the base show runs. onViewCreated then calls initView, which places the wheel on that stored
 * label and keeps the event updated as the wheel turns. On save, initView posts the event through
 * the default EventBus and dismisses the dialog.
 */
package com.belnofen.baby_library.dialog

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyNappyOdorEvent
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import de.greenrobot.event.EventBus

/**
 * @desc 选择尿布气味
 */
class BabyNappyOdorDialog : BaseBottomDialogFragmentV2() {
    /**
     * This single event object is changed by the wheel and posted on save; it starts on the first
     * label of deliveryMethodData, so an untouched dialog reports that label.
     */
    private var babyNappyOdor = BabyNappyOdorEvent("轻微酸臭")

    private val deliveryMethodData = mutableListOf("轻微酸臭", "较重酸臭", "腥臭味", "较重腥臭味", "恶臭、臭鸡蛋味")

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.baby_dialog_nappy_odor, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        fun newInstance(): BabyNappyOdorDialog {
            return BabyNappyOdorDialog()
        }
    }

    /**
     * A null deliveryMethod keeps the current label. This must run before the view is created,
     * because initView reads babyNappyOdor.odor only once to position the wheel.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, deliveryMethod: String?) {
        deliveryMethod?.let {
            babyNappyOdor.odor = it
        }
        show(activity, fragmentManager, tag)
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_save).setBackgroundColor(AppResourcesManager
                .getThemeColor())
        val typeface = Typeface.createFromAsset(context!!.assets,
                "fonts/Montserrat-Bold.otf")
        view!!.findViewById<WheelView<String>>(R.id.wheel_method).setTypeface(typeface)
        view!!.findViewById<WheelView<String>>(R.id.wheel_method).setData(deliveryMethodData)
        view!!.findViewById<WheelView<String>>(R.id.wheel_method).setSelectedItemPosition(
                deliveryMethodData.indexOf(babyNappyOdor.odor))
        view!!.findViewById<WheelView<String>>(R.id.wheel_method).setOnItemSelectedListener(
                object :
                        WheelView.OnItemSelectedListener {
                    override fun onItemSelected(view: WheelView<*>?, o: Any?, position: Int) {
                        // Guards the list lookup so an out-of-range position keeps the previous
                        // label; with five labels, only positions 0 to 4 are taken.
                        if (position in 0..(deliveryMethodData.size - 1)) {
                            babyNappyOdor.odor = deliveryMethodData[position]
                        }
                    }
                })
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // The same instance is posted each time, so subscribers get the label selected last,
            // or the preset one if the wheel never moved.
            EventBus.getDefault().post(babyNappyOdor)
            dismiss()
        }
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
    }
}

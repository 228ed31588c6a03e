/*
 * Shows a bottom sheet with a two-entry gender wheel and posts the choice under
 * "health_information_gender_select" only if it differs from the value passed in. show stores the
 * current gender in a field before the base show runs, and initView later reads it to seed both
 * the wheel position and a GenderEvent. The wheel listener rewrites the event on each selection,
 * and save compares it with the stored gender before sending and then dismisses. onActivityCreated
 * shapes the window as a full-width, bottom-anchored, transparent sheet.
 */
package com.veldatia.one.app.account.ui.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.account.GenderEvent

/**
 * 功能描述：性别选择*
 */
class GenderDialogFragment : BaseDialogFragment() {
    /**
     * Holds the pending selection that save may post; initView gives it a value before any save
     * can happen.
     */
    private var genderEvent: GenderEvent = GenderEvent()
    private var gender: String? = null

    companion object {

        fun newInstance(): GenderDialogFragment {
            return GenderDialogFragment()
        }
    }

    /**
     * Sets gender before the base show so initView, which runs once the view exists, sees it.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String,
             gender: String?) {
        this.gender = gender
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_gender, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog.window != null) {
            dialog.window!!.setGravity(Gravity.BOTTOM)
            val lp = dialog.window!!.attributes
            dialog.window?.let {
                it.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
                val dm = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(dm)
                lp.gravity = Gravity.BOTTOM
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = lp
                // Clearing the decor view's padding lets the content reach both screen edges
                // instead of being inset by the window frame.
                it.decorView.setPadding(0, 0, 0, 0)
                it.setWindowAnimations(R.style.DialogBottomInOut)
            }
        }
    }

    private fun initView() {
        val genderArray = mutableListOf("男", "女")
        view.findViewById<WheelView<String>>(R.id.wheel_capacity).let {
            it.setData(genderArray)
            // With no gender passed the wheel stays at position 0 and the event is preset to "男",
            // so saving without scrolling still yields a value.
            var index = 0
            if (TextUtils.isEmpty(gender)) {
                genderEvent.gender = genderArray[0]
            } else {
                // A passed "女" puts the wheel at position 1 and copies the value into the event.
                gender?.let { data ->
                    index = genderArray.indexOf(data)
                    genderEvent.gender = gender
                }
            }
            it.setSelectedItemPosition(index)
            view.findViewById<WheelView<*>>(R.id.wheel_capacity).onItemSelectedListener = object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(wheelView: WheelView<*>?, item_: Any?, position: Int) {
                    genderEvent.gender = genderArray[position]
                }
            }
            view.findViewById<ImageView>(R.id.iv_close).apply {
                setOnAvoidMultipleClickListener {
                    this@GenderDialogFragment.dismiss()
                }
            }
            view.findViewById<TextView>(R.id.tv_save).apply {
                setOnAvoidMultipleClickListener {
                    // Saving an unchanged choice sends nothing: with gender "女" and no scroll the
                    // two match; with gender null the preset "男" differs, so the event is posted.
                    if (genderEvent.gender != gender) {
                        EventBusManager.sendEvent(this@GenderDialogFragment.context, "health_information_gender_select", genderEvent)
                    }
                    this@GenderDialogFragment.dismiss()
                }
            }
        }
    }
}

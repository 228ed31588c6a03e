/*
 * Shows a bottom sheet dialog holding a single-choice wheel picker built from the list passed to
 * show(). The picker starts at the given gender or, when that is empty, at the first item. The
 * picker's wheel callback copies each wheeled item into one GenderEvent held by the dialog. The
 * save button posts that event on the default EventBus only if it differs from the starting value.
 * show() must run before the view is created, because initView() reads the list and the starting
 * value it stores.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.picker.SinglePicker
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.account.GenderEvent
import de.greenrobot.event.EventBus

class SubscribeGoodsDurationDialog : BaseDialogFragment() {

    private var genderArray: List<String>? = null

    private var gender: String? = null

    /**
     * Shared between the wheel callback and the save button; it holds the value that will be
     * posted.
     */
    private var genderEvent = GenderEvent()


    /**
     * Stores the choices and starting value before showing, so they are in place when
     * onViewCreated builds the picker.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, gender: String?,  dateArray: List<String>) {
        this.gender = gender
        this.genderArray = dateArray
        super.show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_date_interval, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    companion object {
        fun newInstance(): SubscribeGoodsDurationDialog {
            return SubscribeGoodsDurationDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.run {
            setGravity(Gravity.BOTTOM)
            val params = attributes
            dialog.window?.run {
                setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
                //获取屏幕的参数
                val dm = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(dm)
                //设置宽度 及 对齐方式
                params.gravity = Gravity.BOTTOM
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attributes = params
                setWindowAnimations(R.style.DialogBottomInOut)
            }
        }
    }

    private fun initView() {
        // The picker is not shown as its own popup; only its contentView is added to this dialog's
        // layout below.
        val datePicker = SinglePicker<String>(activity, genderArray)
        datePicker.run {
            setDividerColor(ContextCompat.getColor(context, R.color.divider_color))
            setTextColor(ContextCompat.getColor(context, R.color.common_color_373D52))
            setLabelTextColor(ContextCompat.getColor(context, R.color.dark_gray))
            setTextSize(22)
            setUseWeight(true)
            setCycleDisable(true)
            setOnWheelListener(object : SinglePicker.OnWheelListener<String> {
                override fun onWheeled(index: Int, item: String) {
                    genderEvent.gender = item
                }
            })
            // With an empty or null starting value the first item is preselected, so the list must
            // then hold at least one item or get(0) fails.
            if (TextUtils.isEmpty(gender)) {
                genderEvent.gender = genderArray?.get(0)
                datePicker.setSelectedItem(genderArray?.get(0))
            } else {
                datePicker.setSelectedItem(gender)
                genderEvent.gender = gender
            }

        }
        // Clearing the container first leaves the picker's content view as its only child.
        view.findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        view.findViewById<LinearLayout>(R.id.ll_select).addView(datePicker.contentView)

        //关闭
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            dismiss()
        }
        //保存
        val tvSave = view.findViewById<TextView>(R.id.tv_save)
        tvSave.setOnAvoidMultipleClickListener {
            // No event is posted when the choice ends where it started; for example, starting at
            // one item, wheeling away and back, then saving only dismisses.
            if (genderEvent.gender == gender){
                dismiss()
                return@setOnAvoidMultipleClickListener
            }
            EventBus.getDefault().post(genderEvent)
            dismiss()
        }
    }
}

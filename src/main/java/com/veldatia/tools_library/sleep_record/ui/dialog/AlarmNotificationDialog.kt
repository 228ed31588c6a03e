/*
 * Shows a centered, fixed-width dialog with two controls: an open button that passes the hosting
 * activity to NotificationsUtils.openPush, and a close icon that dismisses it. The view is
 * inflated first, click handlers are attached once it exists, and the window is sized after the
 * activity is created.
 */
package com.veldatia.tools_library.sleep_record.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.belnofen.common_library.utils.NotificationsUtils
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

/**
 * 闹钟通知弹出窗
 */
class AlarmNotificationDialog : BaseDialogFragmentV2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_alarm_notification, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable cast means a layout without this id leaves the button without a listener
        // instead of throwing.
        val sbOepn = requireView().findViewById(R.id.sbt_open) as SuperButton?
        sbOepn?.setOnAvoidMultipleClickListener {
            activity?.let {
                // The dialog stays open after this call; only the close icon dismisses it.
                NotificationsUtils.openPush(it)
            }
        }

        val ivClose = requireView().findViewById(R.id.iv_close) as ImageView?
        ivClose?.setOnAvoidMultipleClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog.window?.let {
            it.setGravity(Gravity.CENTER)
            val lp = it.attributes
            // Width is 72% of the screen width, truncated: a 1080-pixel screen gives 777.6, stored
            // as 777.
            lp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Only outside touches are ignored, and this runs only when the window exists.
            dialog?.setCanceledOnTouchOutside(false)
        }

    }
}

/*
 * A centered dialog with a button that calls NotificationsUtils.openPush for the host activity and
 * a close icon that dismisses it. onViewCreated wires both clicks. onActivityCreated then makes
 * the window 72% of the screen width with wrapped height and a transparent background, and turns
 * off dismissal by outside taps. Pressing the open button leaves the dialog showing.
 */
package com.belnofen.sleep_library.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.utils.NotificationsUtils
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import com.belnofen.sleep_library.R

class AlarmNotificationDialog : BaseDialogFragmentV2() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_alarm_notification, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookup is typed nullable, so if the button is absent the safe call simply skips
        // attaching the listener.
        val sbtOpen = this.view!!.findViewById<SuperButton?>(R.id.sbt_open)
        val ivClose = this.view!!.findViewById<ImageView>(R.id.iv_close)

        sbtOpen?.setOnAvoidMultipleClickListener {
            // The activity can be null once the fragment is detached. The call is skipped then.
            activity?.let {
                NotificationsUtils.openPush(it)
            }
        }

        ivClose?.setOnAvoidMultipleClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialogWindow: Window? = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER)
            val lp: WindowManager.LayoutParams = dialogWindow.attributes
            // On a 1080-pixel-wide screen this gives 777 pixels: 1080 × 0.72 = 777.6, truncated by
            // toInt.
            lp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
            // ColorDrawable(0) is fully transparent, so only the layout's own background is
            // visible.
            dialogWindow.setBackgroundDrawable(ColorDrawable(0))
            dialog?.setCanceledOnTouchOutside(false)
        }
    }
}

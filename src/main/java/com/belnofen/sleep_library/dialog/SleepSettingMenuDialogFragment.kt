/*
 * Shows a small popup menu as a dialog fragment anchored to the top-right corner, sized to its
 * content on a transparent background. onCreateDialog builds and positions the window, and
 * onCreateView inflates the menu layout. onViewCreated then wires the clicks. Tapping the root
 * layout just closes the menu. The data-sync item posts the "sleep_data_sync_menu_event" event
 * with value true through EventBusManager and then closes it.
 */
package com.belnofen.sleep_library.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import com.belnofen.sleep_library.R

class SleepSettingMenuDialogFragment : BaseDialogFragmentV2() {

    companion object {
        fun newInstance(): SleepSettingMenuDialogFragment {
            val args = Bundle()
            val fragment = SleepSettingMenuDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent drops the root's XML layout params. The window size set in
        // createDialog governs instead.
        return inflater!!.inflate(R.layout.dialog_sleep_setting_menu, null)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog()
    }

    /**
     * 右上角弹出、自适应宽高的透明背景 dialog
     */
    private fun createDialog(): Dialog {
        val dialog = Dialog(activity!!)
        // Touching outside the popup cancels it, as a menu would.
        dialog.setCanceledOnTouchOutside(true)
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With END gravity the popup sits at the right edge in left-to-right layouts and at
            // the left edge in right-to-left ones.
            dialogWindow.setGravity(Gravity.TOP or Gravity.END)
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            // With TOP gravity, y shifts the window down from the top edge, here by 80 pixels.
            lp.y = 80

            dialogWindow.attributes = lp
        }

        return dialog
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rootView = this.view!!.findViewById<LinearLayout>(R.id.ll_dialog)
        // Taps on the root layout dismiss the menu without sending any event.
        rootView.setOnAvoidMultipleClickListener {
            dismiss()
        }

        val tvDataSyn = this.view!!.findViewById<TextView>(R.id.tv_data_syn)
        tvDataSyn.setOnAvoidMultipleClickListener {
            // The menu only broadcasts this event name. The sync itself is left to whichever
            // subscriber listens for it.
            EventBusManager.sendEvent(
                context,
                "sleep_data_sync_menu_event",
                true
            )

            dismiss()
        }

    }
}

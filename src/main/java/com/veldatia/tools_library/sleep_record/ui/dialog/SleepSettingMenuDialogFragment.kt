/*
 * Shows a small menu dialog anchored to the top end of the screen, whose one item posts a
 * data-sync event. newInstance creates it with an empty arguments bundle. onCreateDialog replaces
 * the base dialog with a plain one that createDialog positions and sizes, and onViewCreated wires
 * the clicks.
 */
package com.veldatia.tools_library.sleep_record.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class SleepSettingMenuDialogFragment : BaseDialogFragmentV2() {

    companion object {
        fun newInstance(): SleepSettingMenuDialogFragment {
            val args = Bundle()
            val fragment = SleepSettingMenuDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_sleep_setting_menu, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog()
    }

    private fun createDialog(): Dialog {
        val dialog = Dialog(activity)
        // Unlike the centered dialogs, tapping outside closes this menu.
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With top gravity, lp.y moves the window 80 pixels down from the top edge, and end
            // gravity places it at the trailing side.
            window.setGravity(Gravity.TOP or Gravity.END)
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.y = 80
            window.attributes = lp
        }
        return dialog
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the root layout also closes the menu.
        requireView().findViewById<LinearLayout>(R.id.ll_dialog).setOnAvoidMultipleClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_data_syn).setOnAvoidMultipleClickListener {
            // The event key and true are the payload, and the menu closes right after posting.
            EventBusManager.sendEvent(context, "sleep_data_sync_menu_event", true)
            dismiss()
        }
    }
}

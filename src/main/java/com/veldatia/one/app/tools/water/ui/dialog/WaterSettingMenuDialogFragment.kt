/*
 * A small popup menu with two entries, each of which opens a water screen and then closes the
 * menu. onCreateDialog replaces the default dialog with one built by createDialog. That dialog has
 * a transparent window in the top-end corner, sized to its content and closable by tapping
 * outside. The menu view comes from onCreateView, and onViewCreated attaches the two click
 * handlers.
 */
package com.veldatia.one.app.tools.water.ui.dialog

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
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.water.toDrinkWaterReminderActivity
import com.veldatia.one.app.tools.water.toRecommendAmountWaterActivity
import com.belnofen.common_library.base.BaseDialogFragment

class WaterSettingMenuDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(): WaterSettingMenuDialogFragment {
            val args = Bundle()
            val fragment = WaterSettingMenuDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent ignores the root's layout params. The size then comes from
        // the WRAP_CONTENT window attributes set in createDialog.
        return inflater.inflate(R.layout.dialog_water_setting_menu, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<LinearLayout>(R.id.ll_recommend_menu).setOnAvoidMultipleClickListener {
            // The dialog is dismissed after the call returns, so the menu closes once the next
            // screen has been requested.
            toRecommendAmountWaterActivity()
            dismiss()
        }
        this.view!!.findViewById<LinearLayout>(R.id.ll_remind_menu).setOnAvoidMultipleClickListener {
            toDrinkWaterReminderActivity()
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog()
    }

    private fun createDialog(): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        val dialog = Dialog(activity!!)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            // The transparent background leaves only the inflated layout visible, without the
            // default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.TOP or Gravity.END)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // With TOP gravity, y is an offset in pixels down from the top edge, which moves the
            // menu below the top of the screen.
            lp.y = 80
            window.attributes = lp
        }
        return dialog
    }
}

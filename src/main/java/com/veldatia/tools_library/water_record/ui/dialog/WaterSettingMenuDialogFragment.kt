/*
 * Shows a small popup menu with two rows, and each row opens another screen and then closes the
 * popup. onCreateDialog swaps the default dialog for the one built by createDialog. That dialog
 * has a transparent, wrap-content window anchored to the top end corner, and the inflated layout
 * becomes its content. newInstance only attaches an empty argument bundle.
 */
package com.veldatia.tools_library.water_record.ui.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.water_record.toDrinkWaterReminderActivity
import com.veldatia.tools_library.water_record.toRecommendAmountWaterActivity
import com.belnofen.common_library.base.BaseDialogFragment

class WaterSettingMenuDialogFragment : BaseDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The layout is inflated with no parent, so layout parameters on its root are not applied
        // here. The popup's size comes from the window attributes set in createDialog.
        return inflater!!.inflate(R.layout.dialog_water_setting_menu, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.ll_recommend_menu).setOnAvoidMultipleClickListener {
            // Each row starts its screen first and then dismisses the menu, so the menu does not
            // stay on top of the new screen.
            toRecommendAmountWaterActivity()
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_remind_menu).setOnAvoidMultipleClickListener {
            toDrinkWaterReminderActivity()
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog()
    }


    private fun createDialog(): Dialog {
        val dialog = Dialog(activity)
        // Tapping outside the popup cancels it.
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        if (window != null) {
            // ColorDrawable(0) is fully transparent, so only the layout's own drawing shows.
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setGravity(Gravity.TOP or Gravity.END)
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // With TOP gravity, y is an offset in pixels down from the top edge. The menu
            // therefore sits 80 pixels below the top whatever the screen density.
            layoutParams.y = 80
            window.attributes = layoutParams
        }
        return dialog
    }


    companion object {
        fun newInstance(): WaterSettingMenuDialogFragment {
            val args = Bundle()
            val fragment = WaterSettingMenuDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

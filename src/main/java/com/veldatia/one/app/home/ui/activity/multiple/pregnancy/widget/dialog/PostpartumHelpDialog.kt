/*
 * Shows a fixed help layout as a full-screen dialog whose only action is closing it. onCreateView
 * inflates the layout, and onViewCreated links the close text to dismiss. onActivityCreated runs
 * after both and stretches the dialog window to the screen's width and full height, with a
 * transparent background.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class PostpartumHelpDialog : BaseDialogFragmentV2() {

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads this.view, which is the layout returned by onCreateView, so that layout must
        // contain tv_close or the lookup fails.
        this.view!!.findViewById<TextView>(R.id.tv_close).setOnAvoidMultipleClickListener { dismiss() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_postpartum_help_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no window there is nothing to resize, and the default dialog size stays.
        val window = dialog.window ?: return
        window.setGravity(Gravity.CENTER)
        val wl = window.attributes
        wl.width = ViewUtils.getScreenWidth(activity)
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = wl
        // A transparent window background means only the inflated layout's own drawing shows
        // inside the full-size window.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        fun newInstance(): PostpartumHelpDialog {
            return PostpartumHelpDialog()
        }
    }
}

/*
 * A dialog fragment that shows one tip message, with close and confirm controls that both dismiss
 * it. newInstance stores the message under KEY_MSG. onAttach copies it into msg before any views
 * exist, and onViewCreated writes it to the text view. onActivityCreated then sizes the window to
 * the screen width at full height over a transparent background. Build it through newInstance,
 * since onAttach reads arguments without a null check.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.UnderlinedTextView
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_pregnancy_log_tip_view.*

class PregnancyLogTipDialog : BaseDialogFragmentV2() {
    // Stays null if the argument is missing.
    private var msg: String? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
        img_close.setOnAvoidMultipleClickListener { dismiss() }
        btn_pregnancy_ok.setOnAvoidMultipleClickListener { dismiss() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pregnancy_log_tip_view, container, false)
    }

    // Runs after inflation and relies on msg being set in onAttach. The layout's tv_pregnancy_tip
    // must be an UnderlinedTextView for the cast.
    private fun setData() {
        (tv_pregnancy_tip as UnderlinedTextView).text = msg
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog exists at this point, so window settings can be applied. A transparent
        // drawable replaces the default window background.
        dialog.window?.let {
            it.apply {
                setGravity(Gravity.CENTER)
                val lp = this.attributes
                lp.width = ViewUtils.getScreenWidth(activity)
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                this.attributes = lp
                this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A missing key leaves msg unchanged.
        arguments.getString(KEY_MSG)?.let {
            msg = it
        }
    }

    companion object {
        const val KEY_MSG = "key_msg"
        /**
         * The message goes into arguments so the fragment keeps it when recreated, and onAttach
         * can read it back.
         */
        fun newInstance(msg: String): PregnancyLogTipDialog {
            val dialog = PregnancyLogTipDialog()
            val bundle = Bundle()
            bundle.putString(KEY_MSG, msg)
            dialog.arguments = bundle
            return dialog
        }
    }
}

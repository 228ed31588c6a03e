/*
 * Shows a centred confirmation dialog whose title comes from the arguments bundle that
 * newInstance() fills and onCreate() reads back. Callers attach ok and cancel actions through the
 * chaining setters. Each button runs its action, if one is set, and then dismisses. The dialog
 * cannot be closed by the back key or an outside tap.
 */
package com.veldatia.one.app.account.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class SyncAuthorizationTipsDialog : BaseDialogFragmentV2() {
    /**
     * Read at click time, so an action set any time before the tap is used.
     */
    var ok: (() -> Unit)? = null
    var cancel: (() -> Unit)? = null
    private var title: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sync_authorization_tips, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            title = arguments?.getString("title")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Nothing below is set up when the dialog has no window
        dialog?.window?.run {
            //设置居中对齐方式
            setGravity(Gravity.CENTER)
            val params = attributes
            // Width is 72 percent of the screen; on a screen 1080 pixels wide that is 777.6,
            // truncated to 777.
            params.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } ?: return
        // Together with the next line, this stops outside taps and the back key from closing the
        // dialog, so the user closes it through the buttons.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        view.findViewById<TextView>(R.id.tv_title).setNoEmptyTextV2(title)
        view.findViewById<SuperButton>(R.id.btn_cancel)?.setOnAvoidMultipleClickListener {
            cancel?.invoke()
            dismiss()
        }
        view.findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
            ok?.invoke()
            dismiss()
        }

    }

    /**
     * Returns this dialog so the cancel setter can be chained on the same call.
     */
    fun setOkClickListener(ok: () -> Unit): SyncAuthorizationTipsDialog {
        this.ok = ok
        return this
    }

    fun setCancelClickListener(cancel: () -> Unit): SyncAuthorizationTipsDialog {
        this.cancel = cancel
        return this
    }

    companion object {
        fun newInstance(title: String): SyncAuthorizationTipsDialog {
            val args = Bundle()
            args.putString("title", title)
            val fragment = SyncAuthorizationTipsDialog()
            fragment.arguments = args
            return fragment
        }
    }


}

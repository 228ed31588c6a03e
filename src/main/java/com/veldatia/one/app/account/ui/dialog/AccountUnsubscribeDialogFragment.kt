/*
 * Shows a centered dialog 270 dp wide, with a message taken from the fragment arguments and two
 * buttons that run callbacks supplied by the caller. A caller builds it through newInstance,
 * assigns continueAction and cancelAction on that same instance, and then shows it. Any click
 * handled here runs the matching callback, if one is set, and then closes the dialog.
 */
package com.veldatia.one.app.account.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.veldatia.one.R
import com.veldatia.one.databinding.DialogAccountUnsubscribeBinding
import com.belnofen.common_library.base.BaseVMDialog
import com.belnofen.common_library.utils.ViewUtils

open class AccountUnsubscribeDialogFragment : BaseVMDialog<DialogAccountUnsubscribeBinding>(R.layout.dialog_account_unsubscribe) {

    /**
     * These callbacks live only on this instance and are not stored in the arguments bundle. If a
     * callback is null, its button only dismisses the dialog.
     */
    var continueAction: (() -> Unit)? = null
    var cancelAction: (() -> Unit)? = null
    override fun setGravity(): Int {
        return Gravity.CENTER
    }

    override fun setWidth(): Int {
        return ViewUtils.dip2px(270f)
    }


    override fun initView() {
        // If the text entry is missing, an empty string is used instead of null.
        val showText = arguments.getString(SHOW_TEXT_KEY) ?: ""
        binding.tvContent.text = showText
        binding.btnCancel.setOnClickListener(this)
        binding.btnSure.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.belnofen.baby_library.R.id.btn_cancel -> {
                cancelAction?.invoke()
            }
            R.id.btn_sure -> {
                continueAction?.invoke()
            }
        }
        // This runs after the callback for every click routed here, so each callback executes
        // before dismissal.
        dismiss()
    }

    override fun isShowNavigation(): Boolean {
        return false
    }

    companion object {

        /**
         * true:丢失客户
         */
        private const val BUNDLE_KEY = "extra_value"
        private const val SHOW_TEXT_KEY = "show_text"

        @JvmStatic
        fun newInstance(
            isLoss: Boolean,
            showText: String
        ): AccountUnsubscribeDialogFragment {
            // Both values go into the arguments bundle, which initView reads back by the same
            // keys.
            val args = Bundle()
            args.putBoolean(BUNDLE_KEY, isLoss)
            args.putString(SHOW_TEXT_KEY, showText)
            val fragment = AccountUnsubscribeDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

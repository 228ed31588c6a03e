/*
 * Shows a centred dialog of fixed size, 270 by 306 dp after conversion with ViewUtils.dip2px, with
 * cancel and reset buttons. Both buttons close it, and reset first opens the health information
 * screen through AccountRouter. newInstance stores an isLoss flag in the fragment arguments.
 */
package com.veldatia.one.app.tools.weight.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.databinding.DialogWeightCompleteBinding
import com.belnofen.common_library.base.BaseVMDialog
import com.belnofen.common_library.utils.ViewUtils

open class WeightCompleteDialogFragment : BaseVMDialog<DialogWeightCompleteBinding>(R.layout.dialog_weight_complete) {

    override fun setGravity(): Int {
        return Gravity.CENTER
    }

    override fun setWidth(): Int {
        return ViewUtils.dip2px(270f)
    }

    override fun setHeight(): Int {
        return ViewUtils.dip2px(306f)
    }

    override fun initView() {
        // The dialog itself is the click listener for both buttons, so onClick tells them apart by
        // view id.
        binding.btnCancel.setOnClickListener(this)
        binding.btnReset.setOnClickListener(this)
    }

    /**
     * super.onClick runs first. Any id other than btn_reset, including btn_cancel, only dismisses.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.btn_reset) {
            // The navigation call is made before dismiss().
            AccountRouter.toHealthInformationActivity()
        }
        dismiss()
    }

    companion object {

        private const val EXTRA_WEIGHT_VALUE: String = "extra_value"

        @JvmStatic
        fun newInstance(isLoss: Boolean): WeightCompleteDialogFragment {
            val args = Bundle()
            // Putting the flag in the arguments bundle lets it survive the fragment being
            // recreated.
            args.putBoolean(EXTRA_WEIGHT_VALUE, isLoss)
            val fragment = WeightCompleteDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a bottom-sheet dialog with a single action that reports a piece of content through the
 * activity-scoped LiveViewModel. newInstance stores the content id, and the view model is looked
 * up in initView only when an activity is attached.
 */
package com.veldatia.one.app.live.ui.dialog

import android.arch.lifecycle.ViewModelProviders
import android.view.Gravity
import android.view.View
import com.veldatia.one.R
import com.veldatia.one.app.live.vm.LiveViewModel
import com.veldatia.one.databinding.DialogInformMsgLayoutBinding
import com.belnofen.common_library.base.BaseVMDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class MsgInformDialog : BaseVMDialog<DialogInformMsgLayoutBinding>(R.layout.dialog_inform_msg_layout) {

    var contentId: Int = 0
    var mVm: LiveViewModel? = null
    var callBack: (() -> Unit)? = null

    companion object {
        fun newInstance(id: Int?, callBack: (() -> Unit)? = null): MsgInformDialog = MsgInformDialog()
                .apply {
                    // A null id becomes 0, and that value is what gets passed to report.
                    this.contentId = id ?: 0
                    this.callBack = callBack
                }
    }

    override fun initView() {
        activity?.let {
            mVm = ViewModelProviders.of(activity!!)[LiveViewModel::class.java]
        }
        // Passes this dialog to the layout binding as its click handler, which routes taps into
        // onClick.
        binding.click = this
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWindowAnimation(): Int {
        return R.style.DialogBottomInOut
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the tvInformMsg view sends the report, and only when the view model was set; any
        // click dismisses the dialog.
        when (v?.id) {
            R.id.tvInformMsg -> {
                mVm?.report(contentId)
            }
        }
        dismiss()
    }

}

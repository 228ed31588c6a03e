/*
 * Shows a two-button dialog in which each button calls the matching listener method and then
 * dismisses. A caller chains setICommonDialogListener with show. onActivityCreated centres the
 * window at 72% of the screen width over a transparent background, and touches outside do not
 * close it. The listener is dropped in onDestroyView, so callbacks only reach it while the view
 * exists.
 */
package com.belnofen.baby_library.feed_record.fragment

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_baby_record_tips.*

class BabyRecordTipDialog : BaseDialogFragmentV2() {

    companion object {
        private const val TAG = "BabyRecordTipDialog"
    }

    private var mICommonDialogListener: ICommonDialogListener? = null


    interface ICommonDialogListener {

        fun left()

        fun right()

    }

    // Returns the dialog itself so the setter can be chained with show.
    fun setICommonDialogListener(iCommonDialogListener: ICommonDialogListener?): BabyRecordTipDialog {
        mICommonDialogListener = iCommonDialogListener
        return this
    }

    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager
    ) {
        super.show(activity, fragmentManager, TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback runs before dismiss, so the listener acts while the dialog is still
        // attached.
        tv_left_button.setOnAvoidMultipleClickListener {
            mICommonDialogListener?.left()
            dismiss()
        }
        tv_right_button.setOnAvoidMultipleClickListener {
            mICommonDialogListener?.right()
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with no parent, so the window size comes from onActivityCreated rather than
        // from the layout root.
        return inflater.inflate(R.layout.dialog_baby_record_tips, null)
    }

    override fun onDestroyView() {
        // Clears the listener so the dialog does not keep the caller's object after its view is
        // gone.
        mICommonDialogListener = null
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            window.attributes = window.attributes.apply {
                // The product is truncated toward zero: a 1080-pixel screen gives 777.6, which
                // becomes 777.
                width = (ViewUtils.getScreenWidth(activity) * 0.72F).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

}

/*
 * Builds a centered two-button confirmation dialog from up to four strings and a listener. Callers
 * fill a Builder, call build with a FragmentManager, then call show(activity); build copies every
 * builder value into the new fragment's fields. Once the view exists, initView hides each text
 * view whose string is null or empty, and each button reports its side to the listener before
 * dismissing. The dialog cannot be cancelled by the back key or an outside touch, so from the
 * user's side only the buttons close it.
 */
package com.veldatia.tools_library.sleep_record.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class SleepCommonDialog : BaseDialogFragmentV2() {

    /**
     * These are set only by Builder.build and are held in fields, not in the arguments bundle.
     */
    private var mTitle: String? = null
    private var mDetail: String? = null
    private var mLeftButton: String? = null
    private var mRightButton: String? = null
    private var mICommonDialogListener: ICommonDialogListener? = null
    /**
     * This is the manager supplied to build and reused by show; it is null if build received null.
     */
    private var mFragmentManager: FragmentManager? = null

    fun show(activity: Activity?) {
        // TAG is the tag this fragment is registered under in the manager passed to build.
        show(activity, mFragmentManager, TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        val tvLeftButton: TextView = requireView().findViewById(R.id.tv_left_button)
        tvLeftButton.setOnAvoidMultipleClickListener {
            // The listener is called before dismiss, so it runs while the dialog is still
            // attached.
            mICommonDialogListener?.left()
            dismiss()
        }

        val tvRightButton: TextView = requireView().findViewById(R.id.tv_right_button)
        tvRightButton.setOnAvoidMultipleClickListener {
            mICommonDialogListener?.right()
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating without a parent drops the root's layout params, so the window width set in
        // onActivityCreated governs the size.
        return inflater.inflate(R.layout.dialog_common_sleep, null)
    }

    override fun onDestroyView() {
        // Clearing the listener here stops the dialog from referring to the caller once its view
        // is gone.
        mICommonDialogListener = null
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog.window?.let {
            it.setGravity(Gravity.CENTER)
            val lp = it.attributes
            // The width is 72% of the screen width, truncated: a 720-pixel screen gives 518.4,
            // stored as 518.
            lp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    class Builder {

        private var mTitle: String? = null
        private var mDetail: String? = null
        private var mLeftButton: String? = null
        private var mRightButton: String? = null
        private var mICommonDialogListener: ICommonDialogListener? = null

        fun setTitle(title: String?): Builder {
            this.mTitle = title
            return this
        }

        fun setDetail(detail: String?): Builder {
            this.mDetail = detail
            return this
        }

        fun setLeftButtonTitle(leftButtonTitle: String?): Builder {
            this.mLeftButton = leftButtonTitle
            return this
        }

        fun setRightButtonTitle(rightButtonTitle: String?): Builder {
            this.mRightButton = rightButtonTitle
            return this
        }

        fun setICommonDialogListener(ICommonDialogListener: ICommonDialogListener?): Builder {
            this.mICommonDialogListener = ICommonDialogListener
            return this
        }

        fun build(mFragmentManager: FragmentManager?): SleepCommonDialog {
          // Each build returns a new dialog, and the builder can be reused; later builds see its
          // current values.
          return SleepCommonDialog().apply {
              this.mTitle = this@Builder.mTitle
              this.mDetail = this@Builder.mDetail
              this.mLeftButton = this@Builder.mLeftButton
              this.mRightButton = this@Builder.mRightButton
              this.mICommonDialogListener = this@Builder.mICommonDialogListener
              this.mFragmentManager = mFragmentManager
          }
        }

    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_sleep_title).apply {
            // Null and "" both hide the view, so the placeholder space set below is never seen.
            visibility = if (TextUtils.isEmpty(mTitle)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }.text = (if (TextUtils.isEmpty(mTitle)) " " else mTitle)


        requireView().findViewById<TextView>(R.id.tv_detail).apply {
            visibility = if (TextUtils.isEmpty(mDetail)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }.text = (if (TextUtils.isEmpty(mDetail)) " " else mDetail)

        requireView().findViewById<TextView>(R.id.tv_left_button).apply {
            visibility = if (TextUtils.isEmpty(mLeftButton)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
                .text = (if (TextUtils.isEmpty(mLeftButton)) " " else mLeftButton)


        requireView().findViewById<TextView>(R.id.tv_right_button).apply {
            visibility = if (TextUtils.isEmpty(mRightButton)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }.text = (if (TextUtils.isEmpty(mRightButton)) " " else mRightButton)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Cancelling is disabled on both the Dialog and the fragment, which blocks the back
            // key and outside touches, so the user must choose left or right.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            this@SleepCommonDialog.isCancelable = false
        }
    }

    interface ICommonDialogListener {

        /**
         * Called from the left button's click, just before the dialog dismisses itself.
         */
        fun left()

        fun right()
    }

    companion object {

        private const val TAG = "SleepCommonDialog"
    }
}

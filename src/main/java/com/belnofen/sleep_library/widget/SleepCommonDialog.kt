/*
 * Shows a modal dialog with an optional title, detail text and up to two buttons. It is configured
 * through the nested Builder, which copies its values into a new instance together with the
 * FragmentManager that show(activity) uses later. When the view is created, each text is filled in
 * and its view is hidden if the text is null or empty. Each button calls the listener and then
 * dismisses the dialog. The dialog cannot be cancelled by back or by an outside touch, and it is
 * centred at 72% of the screen width on a transparent background.
 */
package com.belnofen.sleep_library.widget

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
import android.view.WindowManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import com.belnofen.sleep_library.R
import kotlinx.android.synthetic.main.dialog_common_sleep.*

class SleepCommonDialog : BaseDialogFragmentV2() {

    // These fields are set only by Builder.build and are read by initView when the view is
    // created.
    private var mTitle: String? = null
    private var mDetail: String? = null
    private var mLeftButton: String? = null
    private var mRightButton: String? = null
    private var mICommonDialogListener: ICommonDialogListener? = null
    // This manager comes from build and may be null. show(activity) passes it on unchanged.
    private var mFragmentManager: FragmentManager? = null

    companion object {
        private const val TAG = "SleepCommonDialog"
    }

    // Delegates to the base class's three-argument show, using the manager stored at build time
    // and TAG.
    fun show(activity: Activity?) {
        this.show(activity, this.mFragmentManager, TAG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent, so its size comes from the window attributes
        // set in onActivityCreated.
        return inflater.inflate(R.layout.dialog_common_sleep, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // The listener runs before dismiss. If no listener was set, the button only closes the
        // dialog.
        tv_left_button.setOnAvoidMultipleClickListener {
            mICommonDialogListener?.left()
            dismiss()
        }
        tv_right_button.setOnAvoidMultipleClickListener {
            mICommonDialogListener?.right()
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Drops the listener when the view is destroyed, so the fragment keeps no reference to it
        // afterwards.
        mICommonDialogListener = null
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.run {
            //设置dialog的宽、高
            val params = attributes
            setGravity(Gravity.CENTER)
            // For example, a screen 1080 px wide gives 1080 × 0.72 = 777.6, which truncates to 777
            // px. The height follows the content.
            params.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
            //去掉背景，默认是带背景和边距的
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 点击事件不取消 Dialog
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog flags and the fragment's isCancelable are both set to false, so neither an
        // outside touch nor the back key closes the dialog. The buttons are how the user closes
        // it.
        dialog.setCanceledOnTouchOutside(false)
        //true的时候可以通过点击返回键或者物理返回按键dialog消失,false反之
        dialog.setCancelable(false)
        //点击边上和点击返回键都不可以取消当前的对话框
        this.isCancelable = false
        return dialog
    }

    private fun initView() {
        // A null or empty text hides its view. For example, setting the left button title to ""
        // leaves only the right button visible. The single space is set only on views that are
        // hidden.
        tv_sleep_title.visibility = if (TextUtils.isEmpty(mTitle)) View.GONE else View.VISIBLE
        tv_sleep_title.text = if (TextUtils.isEmpty(mTitle)) " " else mTitle

        tv_detail.visibility = if (TextUtils.isEmpty(mDetail)) View.GONE else View.VISIBLE
        tv_detail.text = if (TextUtils.isEmpty(mDetail)) " " else mDetail

        tv_left_button.visibility = if (TextUtils.isEmpty(mLeftButton)) View.GONE else View.VISIBLE
        tv_left_button.text = if (TextUtils.isEmpty(mLeftButton)) " " else mLeftButton

        tv_right_button.visibility =
            if (TextUtils.isEmpty(mRightButton)) View.GONE else View.VISIBLE
        tv_right_button.text = if (TextUtils.isEmpty(mRightButton)) " " else mRightButton
    }

    interface ICommonDialogListener {
        fun left()

        fun right()
    }

    // Each call to build creates a new dialog from the current values, so one Builder can produce
    // several dialogs with the same settings.
    class Builder() {
        private var mTitle: String? = null
        private var mDetail: String? = null
        private var mLeftButton: String? = null
        private var mRightButton: String? = null
        private var mICommonDialogListener: ICommonDialogListener? = null

        fun setTitle(title: String?): Builder {
            mTitle = title
            return this
        }

        fun setDetail(detail: String?): Builder {
            mDetail = detail
            return this
        }

        fun setLeftButtonTitle(leftButton: String?): Builder {
            mLeftButton = leftButton
            return this
        }

        fun setRightButtonTitle(rightButton: String?): Builder {
            mRightButton = rightButton
            return this
        }

        fun setICommonDialogListener(commonDialogListener: ICommonDialogListener?): Builder {
            mICommonDialogListener = commonDialogListener
            return this
        }


        fun build(fragmentManager: FragmentManager?): SleepCommonDialog {
            return SleepCommonDialog().also {
                it.mTitle = this.mTitle
                it.mDetail = this.mDetail
                it.mLeftButton = this.mLeftButton
                it.mRightButton = this.mRightButton
                it.mICommonDialogListener = this.mICommonDialogListener
                it.mFragmentManager = fragmentManager
            }
        }
    }

}

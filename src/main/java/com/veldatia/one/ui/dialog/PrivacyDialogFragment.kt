/*
 * Shows a centered terms-consent dialog whose agree and disagree views each dismiss it and then
 * call the matching method of the listener stored by setOnPrivacyAgreeListener. initAgreementView
 * turns two fixed character ranges of a string resource into colored, tappable spans that open
 * AndroidWebActivity with an agreement or privacy address. onActivityCreated runs after the view
 * is built, then sizes the window and turns off cancellation.
 */
package com.veldatia.one.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.AndroidWebActivity
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.getBooheeAgreement
import com.belnofen.common_library.utils.getBooheePrivacy

class PrivacyDialogFragment : BaseDialogFragment() {

    /**
     * Set only through setOnPrivacyAgreeListener; when it is null, both buttons still dismiss the
     * dialog but no callback runs.
     */
    private var onAgreeClickListener: AgreeClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_privacy, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View?) {
        // Dismissing first and calling the listener second means the callback runs after the
        // dialog has already been asked to close.
        view?.findViewById<SuperButton>(R.id.btn_agree)?.setOnAvoidMultipleClickListener {
            dismiss()
            onAgreeClickListener?.onAgreeClickListener()
        }

        view?.findViewById<TextView>(R.id.tv_un_agree)?.setOnAvoidMultipleClickListener {
            dismiss()
            onAgreeClickListener?.onUnAgreeClickListener()
        }

        view?.findViewById<TextView>(R.id.tv_privacy_link)?.run {
            initAgreementView(this)
        }

    }

    private fun initAgreementView(textView: TextView) {
        // The spans below use fixed offsets into this string resource, so any translation must
        // place the two link words at characters 18 to 23 and 25 to 34, since end offsets are
        // exclusive; a string shorter than 35 characters makes setSpan throw.
        val spannableStringBuilder = SpannableStringBuilder(context!!.getString(R.string.privacy_tip_1))
        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.main_color)), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.main_color)), 25, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
        // receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        spannableStringBuilder.setSpan(TextUserAgreement(), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //用户协议
        spannableStringBuilder.setSpan(TextPrivacyAgreement(), 25, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //隐私政策
        textView.highlightColor = Color.TRANSPARENT //no highlight when a link is pressed

        textView.text = spannableStringBuilder
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog!!.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val wlp = window.attributes
            // For a screen 1080 px wide this gives 1080 * 0.72 = 777.6, truncated to 777 px, while
            // the height follows the content.
            wlp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = wlp
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With both flags off, back presses and taps outside don't close the dialog, so it
            // ends through the agree or disagree handlers.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
        }
    }

    /**
     * Link span for the first range. updateDrawState repaints it in the main color without an
     * underline, replacing the default link style, and a tap opens the web screen with the
     * agreement address.
     */
    private inner class TextUserAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            AndroidWebActivity.start(context,
                null,
                getBooheeAgreement())
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(context!!, R.color.main_color)
            ds.isUnderlineText = false
        }
    }

    /**
     * Same as TextUserAgreement, but for the second range and the privacy address.
     */
    private inner class TextPrivacyAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            AndroidWebActivity.start(context,
                null,
                getBooheePrivacy())
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(context!!, R.color.main_color)
            ds.isUnderlineText = false
        }
    }

    /**
     * Returns this so the call can be chained after newInstance before the dialog is shown.
     */
    fun setOnPrivacyAgreeListener(onAgreeClickListener: AgreeClickListener): PrivacyDialogFragment {
        this.onAgreeClickListener = onAgreeClickListener
        return this
    }

    interface AgreeClickListener {
        fun onAgreeClickListener()
        fun onUnAgreeClickListener()
    }

    companion object {
        fun newInstance(): PrivacyDialogFragment {
            return PrivacyDialogFragment()
        }
    }
}

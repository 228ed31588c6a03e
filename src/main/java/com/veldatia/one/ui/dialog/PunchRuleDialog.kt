/*
 * Shows a centered dialog sized with ViewUtils.dip2px(300) that holds a description text and a
 * close icon. The text travels as a fragment argument: newInstance stores it under
 * PUNCH_RULE_DIALOG_DESC, and onAttach reads it into mDesc. initView then copies it into the text
 * view from onViewCreated, so the argument is always read before the view is filled.
 */
package com.veldatia.one.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.utils.ViewUtils

class PunchRuleDialog : BaseDialogFragment() {

    private var mDesc: String? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // arguments!! throws if the dialog was created without newInstance, because no argument
        // bundle then exists.
        mDesc = arguments!!.getString(PUNCH_RULE_DIALOG_DESC)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_punch_rule, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val window = dialog!!.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val wlp = window.attributes
            wlp.width = ViewUtils.dip2px(activity, 300F)
            window.attributes = wlp
            window.setWindowAnimations(R.style.DialogBottomInOut)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun initView() {
        // view is non-null here because initView is called from onViewCreated.
        view!!.findViewById<TextView>(R.id.tv_desc)?.run {
            text = mDesc
        }

        view!!.findViewById<ImageView>(R.id.img_punch_rule_close)?.run {
            setOnAvoidMultipleClickListener {
                dismiss()
            }
        }
    }

    companion object {
        const val PUNCH_RULE_DIALOG_DESC = "punch_rule_dialog_desc"
        /**
         * desc may be null; it is stored as is, and setting null text leaves the TextView empty.
         */
        fun newInstance(desc: String?): PunchRuleDialog {
            val instance = PunchRuleDialog()
            val bundle = Bundle()
            bundle.putString(PUNCH_RULE_DIALOG_DESC, desc)
            instance.arguments = bundle
            return instance
        }
    }
}

/*
 * Centred dialog offering three feeding choices. Clicking a row reports a fixed type string to the
 * optional listener and then closes the dialog. setListener returns the dialog, so it can be
 * chained before show. With no listener set, the rows only close the dialog. onActivityCreated
 * stretches the window to screen width and full height on a transparent background, so only the
 * inflated layout is visible.
 */
package com.belnofen.baby_library.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class BabyMilkTypeDialog : BaseDialogFragmentV2() {
    /**
     * Stays null unless setListener is called; every call through it is null-safe.
     */
    private var mListener: OnMilkTypeSelectListener? = null

    companion object {
        fun newInstance(): BabyMilkTypeDialog {
            return BabyMilkTypeDialog()
        }
    }

    /**
     * Returns this so the dialog can be created, given a listener and shown in one chain.
     */
    fun setListener(listener: OnMilkTypeSelectListener?): BabyMilkTypeDialog {
        this.mListener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.baby_dialog_milk_type, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<ImageView>(R.id.img_close).setOnAvoidMultipleClickListener {
            dismiss()
        }

        getView()!!.findViewById<LinearLayout>(R.id.ll_milk_breast).setOnAvoidMultipleClickListener {
            // "breast_feed", "bottled_breast" and "formula_milk" are the only values this dialog
            // ever passes to selectType.
            mListener?.selectType("breast_feed")
            dismiss()
        }

        getView()!!.findViewById<LinearLayout>(R.id.ll_milk_p_breast).setOnAvoidMultipleClickListener {
            mListener?.selectType("bottled_breast")
            dismiss()
        }

        getView()!!.findViewById<LinearLayout>(R.id.ll_milk_bottle).setOnAvoidMultipleClickListener {
            mListener?.selectType("formula_milk")
            dismiss()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The let block skips all window sizing if the dialog has no window.
        dialog.window?.let {
            it.setGravity(Gravity.CENTER)
            it.attributes = it.attributes.apply {
                width = ViewUtils.getScreenWidth(activity)
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        }

    }

}

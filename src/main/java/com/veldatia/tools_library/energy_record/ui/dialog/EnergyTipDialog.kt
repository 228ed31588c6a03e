/*
 * Shows a bottom-sheet tip dialog from the dialog_energy_tip layout, whose second tip title is
 * rebuilt as multi-colored text and whose record button only closes it. The layout is inflated in
 * onCreateView and filled in onViewCreated, which relies on that inflated view being present.
 */
package com.veldatia.tools_library.energy_record.ui.dialog

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

/**
 *  局部精力记录探测弹窗 提示弹窗
 */
class EnergyTipDialog : BaseBottomDialogFragmentV2() {

    companion object {
        /**
         * Takes no arguments and sets no Bundle, so every instance starts identical.
         */
        fun newInstance(): EnergyTipDialog {
            return EnergyTipDialog()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Returns null when inflater is null, leaving the fragment with no view for onViewCreated
        // to fill.
        return inflater?.inflate(R.layout.dialog_energy_tip, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each setForegroundColor colors the piece appended just before it, so the second and
        // fourth pieces use energy_main_color and the rest use common_color_373D52. The view and
        // context are force-unwrapped and throw if either is null.
        this.view!!.findViewById<TextView>(R.id.tv_tip_2_title)?.text = SpanUtils()
                .append("为何要记录")
                .setForegroundColor(
                        ContextCompat.getColor(
                                context!!,
                                R.color.common_color_373D52
                        )
                )
                .append("晨起2小时")
                .setForegroundColor(
                        ContextCompat.getColor(
                                context!!,
                                R.color.energy_main_color
                        )
                )
                .append("和")
                .setForegroundColor(
                        ContextCompat.getColor(
                                context!!,
                                R.color.common_color_373D52
                        )
                )
                .append("午餐后1小时")
                .setForegroundColor(
                        ContextCompat.getColor(
                                context!!,
                                R.color.energy_main_color
                        )
                )
                .append("的精力？")
                .setForegroundColor(
                        ContextCompat.getColor(
                                context!!,
                                R.color.common_color_373D52
                        )
                )
                .create()

        // The click handler only calls dismiss; nothing is recorded or returned to the caller
        // here.
        this.view!!.findViewById<SuperButton?>(R.id.sbt_record)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
    }
}

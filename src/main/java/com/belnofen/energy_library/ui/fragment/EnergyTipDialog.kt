/*
 * Bottom-sheet dialog that explains energy recording. It inflates its layout, builds a
 * two-coloured title in which the two time phrases use the energy main colour and the connecting
 * text uses the neutral colour, and closes when the record button is tapped.
 */
package com.belnofen.energy_library.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import com.belnofen.energy_library.R
import kotlinx.android.synthetic.main.dialog_energy_tip.*

class EnergyTipDialog : BaseBottomDialogFragmentV2() {
    companion object {
        /**
         * Takes no arguments and sets no Bundle, so it does the same as calling the constructor.
         */
        fun newInstance(): EnergyTipDialog {
            return EnergyTipDialog()
        }
    }
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_energy_tip, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In this chain each setForegroundColor follows the append it colours, so the five
        // segments alternate neutral, accent, neutral, accent, neutral before create() builds the
        // text.
        tv_tip_2_title?.text = SpanUtils().append("为何要记录")
            .setForegroundColor(ContextCompat.getColor(context, R.color.common_color_373D52))
            .append("晨起2小时")
            .setForegroundColor(ContextCompat.getColor(context, R.color.energy_main_color))
            .append("和")
            .setForegroundColor(ContextCompat.getColor(context, R.color.common_color_373D52))
            .append("午餐后1小时")
            .setForegroundColor(ContextCompat.getColor(context, R.color.energy_main_color))
            .append("的精力？")
            .setForegroundColor(ContextCompat.getColor(context, R.color.common_color_373D52))
            .create()

        // The button only dismisses the dialog; nothing is recorded from here.
        sbt_record?.setOnAvoidMultipleClickListener {
            dismiss()
        }

    }
}

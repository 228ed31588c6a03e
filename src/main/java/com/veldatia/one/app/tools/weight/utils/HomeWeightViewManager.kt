package com.veldatia.one.app.tools.weight.utils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.belnofen.common_library.utils.WeightUnitManager

object HomeWeightViewManager {

    @SuppressLint("SetTextI18n")
    fun setNowWeightTitle(context: Context?, title: TextView?) {
        context ?: return
        title ?: return
        // Does nothing when context or title is null; otherwise shows the current weight unit in
        // the label.
        val weightUnit = WeightUnitManager.weightUnit(context)
        title.text = "当前($weightUnit)"
    }

    @SuppressLint("SetTextI18n")
    fun setTargetWeightTitle(context: Context?, title: TextView) {
        // Does nothing when context is null.
        context ?: return
        val weightUnit = WeightUnitManager.weightUnit(context)
        title.text = "目标($weightUnit)"
    }
}

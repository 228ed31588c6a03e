package com.veldatia.one.app.tools.weight.utils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.veldatia.one.widgets.risenumber.RiseNumberTextView
import kotlin.math.max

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

    /** Moulding mode: a positive loseWeight (begin minus latest) reads "lighter", else "heavier". */
    @SuppressLint("SetTextI18n")
    fun setMouldingWeightTitle(context: Context?, title: TextView?, loseWeight: Float) {
        context ?: return
        title ?: return
        val weightUnit = WeightUnitManager.weightUnit(context)
        title.text = if (loseWeight >= 0) "比原来轻($weightUnit)" else "比原来重($weightUnit)"
    }

    /** A negative diff (target minus begin) means the goal is to lose weight. */
    @SuppressLint("SetTextI18n")
    fun setLoseWeightTitle(context: Context?, title: TextView?, diff: Float) {
        context ?: return
        title ?: return
        val weightUnit = WeightUnitManager.weightUnit(context)
        title.text = if (diff < 0) "已减去($weightUnit)" else "已增加($weightUnit)"
    }

    @SuppressLint("SetTextI18n")
    fun setInitialWeightTitle(context: Context?, title: TextView?) {
        context ?: return
        title ?: return
        val weightUnit = WeightUnitManager.weightUnit(context)
        title.text = "初始($weightUnit)"
    }

    /** Counts up to the target weight in the current unit, never below 0. */
    fun setTargetWeight(context: Context?, view: RiseNumberTextView?, weight: Float) {
        context ?: return
        view?.withNumber(max(0f, NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, weight))))?.start()
    }

    /** Counts up to the weight lost (or gained) in the current unit, never below 0. */
    fun setLoseWeight(context: Context?, view: RiseNumberTextView?, weight: Float) {
        context ?: return
        view?.withNumber(max(0f, NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, weight))))?.start()
    }

    /** Shows the begin weight in the current unit with one decimal. */
    fun setInitialWeight(context: Context?, view: TextView?, weight: Float) {
        context ?: return
        view?.text = NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(context, weight))
    }
}

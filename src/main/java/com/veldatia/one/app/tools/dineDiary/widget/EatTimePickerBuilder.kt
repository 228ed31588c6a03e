/*
 * Gathers the picker's settings into one PickerOptions object, which every setter writes to and
 * build hands to a new EatTimePickerView. Each setter returns the builder itself, so calls can
 * chain in any order before build. A setter called twice keeps only its last value.
 */
package com.veldatia.one.app.tools.dineDiary.widget

import android.content.Context
import android.view.ViewGroup
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * Collects the meal-time picker's settings and builds an [EatTimePickerView].
 */
class EatTimePickerBuilder(context: Context?, listener: OnTimeSelectListener?) {

    /**
     * The context and the select listener are stored as given, null included.
     */
    private val options = PickerOptions().apply {
        this.context = context
        this.timeSelectListener = listener
    }

    /**
     * The start and end dates limit which dates the wheels offer; either may be null.
     */
    fun setRangDate(startDate: Calendar?, endDate: Calendar?) = apply {
        options.startDate = startDate
        options.endDate = endDate
    }

    fun setTimeSelectChangeListener(listener: OnTimeSelectChangeListener) = apply {
        options.timeSelectChangeListener = listener
    }

    fun setDecorView(decorView: ViewGroup?) = apply { options.decorView = decorView }

    fun setLayoutRes(res: Int, customListener: CustomListener) = apply {
        options.layoutRes = res
        options.customListener = customListener
    }

    fun setContentTextSize(size: Int) = apply { options.textSizeContent = size }

    fun setOutSideCancelable(cancelable: Boolean) = apply { options.cancelable = cancelable }

    fun setType(type: BooleanArray) = apply { options.type = type }

    /**
     * The labels go into one array in the fixed order year, month, day, hours, mins, seconds.
     */
    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) = apply {
        options.labels = arrayOf(year, month, day, hours, mins, seconds)
    }

    fun setLineSpacingMultiplier(multiplier: Float) = apply { options.lineSpacingMultiplier = multiplier }

    fun setItemVisibleCount(count: Int) = apply { options.itemsVisibleCount = count }

    fun isCyclic(cyclic: Boolean) = apply { options.cyclic = cyclic }

    fun setDividerColor(color: Int) = apply { options.dividerColor = color }

    fun setTextColorCenter(color: Int) = apply { options.textColorCenter = color }

    fun setTextColorOut(color: Int) = apply { options.textColorOut = color }

    /**
     * Each call makes a new view from this builder's single options object.
     */
    fun build(): EatTimePickerView = EatTimePickerView(options)
}

package com.veldatia.one.app.tools.dineDiary.widget

import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.TimePickerView

/**
 * The meal-time picker of the dine diary: the date and time wheels of the given layout, shown in
 * the dialog's own frame. Built by [EatTimePickerBuilder].
 */
class EatTimePickerView(options: PickerOptions) : TimePickerView(options)

/*
 * Callback through which the habit categories are delivered as a list, which may be null.
 */
package com.veldatia.one.app.tools.health_habit.helper.callback

import com.veldatia.tools_library.health_habit.entity.HealthHabitCategoryItem

interface AddHealthHabitCallback {

    /**
     * 获取各分类习惯
     */
    fun getHabitsCategories(data: List<HealthHabitCategoryItem>?)

}

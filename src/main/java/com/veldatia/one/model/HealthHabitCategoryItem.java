package com.veldatia.one.model;

/**
 * 该类用于构造首页-习惯培养-加载更多的分类列表item
 */

public class HealthHabitCategoryItem {
    /**
     * code : habit_3_6
     * name : 习惯培养
     */

    public String code;
    /**
     * code has the same form as HealthHabit.category_code, e.g. habit_3_6.
     */
    public String name;
}

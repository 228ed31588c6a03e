/*
 * Plain data holder pairing a display name with a code string.
 */
package com.veldatia.tools_library.health_habit.entity;

public class HealthHabitCategoryItem {
    public String name;
    public String code;
}

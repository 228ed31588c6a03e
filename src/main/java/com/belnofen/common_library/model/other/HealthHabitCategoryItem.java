/*
 * Plain data holder pairing a habit category code with its display name.
 */
package com.belnofen.common_library.model.other;

public class HealthHabitCategoryItem {

    public String code;
    public String name;

}

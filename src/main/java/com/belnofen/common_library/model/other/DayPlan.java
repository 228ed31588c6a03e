/*
 * Wraps a day's DietPlan entries in data.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class DayPlan {
    public List<DietPlan> data;
}

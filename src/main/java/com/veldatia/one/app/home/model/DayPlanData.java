/*
 * Holds one meal of a day plan: its time, total calories and food entries.
 */
package com.veldatia.one.app.home.model;

import java.util.ArrayList;
import java.util.List;

public class DayPlanData {
    public String               meal_time;
    public String               total_calories;//总热量
    public List<FoodList>       food_list = new ArrayList<>();
}

/*
 * Carries the day plan as a list of meals, which starts as an empty list.
 */
package com.veldatia.one.app.home.model;

import java.util.ArrayList;
import java.util.List;

public class PayRecipesData {
    public List<DayPlanData> day_plan = new ArrayList<>();
}

/*
 * Names one meal with its float calory and its list of DietPlanItem details.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class DietPlan {
    public String             name;
    public float              calory;
    public List<DietPlanItem> detail;
}

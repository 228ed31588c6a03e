/*
 * Named plan with a float calory and a list of DietPlanItem details.
 */
package com.veldatia.one.model;

import java.util.List;

public class DietPlan {

    public String         name;
    public float calory;
    public List<DietPlanItem>detail;

}

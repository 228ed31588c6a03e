/*
 * Wraps a list of DietPlan entries under a single data field.
 */
package com.veldatia.one.model;

import java.util.List;

public class DayPlan {

    public List<DietPlan> data;

}

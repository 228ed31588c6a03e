/*
 * Today's micro-nutrient result: counts of good and ungood nutrients plus the per-nutrient items.
 */
package com.veldatia.one.model;

import java.util.List;

public class TodayMicroNutrients {

    /**
     * good_count : 11
     * ungood_count : 5
     * items : [{"id":3,"name":"钙","sub_name":"Calcium","status":"deficiency","value":575}]
     */

    public int good_count;
    public int ungood_count;
    public List<MicroNutrientsItem> items;


}

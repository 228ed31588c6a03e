/*
 * Groups a list of nutrition items under one name and weight.
 */
package com.veldatia.one.model;

import java.util.List;

public class Nutrition {
    public String name;
    public float weight;
    public List<NutritionItem> items;
}

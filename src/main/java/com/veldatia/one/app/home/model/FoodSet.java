/*
 * Groups a list of food items with a count kept as a separate string.
 */
package com.veldatia.one.app.home.model;

import java.util.ArrayList;
import java.util.List;

public class FoodSet {
    public List<FoodItems> food_items = new ArrayList<>();
    public String          count;
}

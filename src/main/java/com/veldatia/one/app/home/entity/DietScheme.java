/*
 * Public-field data holder for a diet scheme, with text fields, a product recommendation and a
 * list of diet suggestions.
 */
package com.veldatia.one.app.home.entity;

import java.util.ArrayList;
import java.util.List;

public class DietScheme {

    public String desc;
    public String member_tips;
    public String name;
    public ProductRecommond product_recommend;
    public String title;
    public String url;
    public String current_diet_scheme;
    public String next_period;
    public String second_title;
    /**
     * Starts as an empty list, so it is non-null until it is reassigned.
     */
    public List<DietSuggestions> diet_suggestions = new ArrayList<>();

}

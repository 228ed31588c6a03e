/*
 * Holds a protein, carbohydrate and fat split with a total calorie figure, plus named templates
 * that offer other splits.
 */
package com.veldatia.one.model;

import java.util.List;

public class NutritionProportion {

    public String status;
    public boolean show_in_dash;
    public int protein;
    public int carbohydrate;
    public int fat;
    public int total_calory;
    public List<RecommendTemplateBean> recommend_template;

    /**
     * Each template gives its own three macro values with a name and a comment.
     */
    public static class RecommendTemplateBean {

        public String comment;
        public String name;
        public int protein;
        public int carbohydrate;
        public int fat;
    }
}

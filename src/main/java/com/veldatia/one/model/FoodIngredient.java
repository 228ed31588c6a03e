/*
 * Serializable nutrient table for a food, so Java serialization can carry it; every nutrient,
 * calory included, is a string, so callers must parse values before doing arithmetic.
 */
package com.veldatia.one.model;

import java.io.Serializable;

public class FoodIngredient implements Serializable {
    public String calory;
    public String thiamine;
    public String protein;
    public String natrium;
    public String fiber_dietary;
    public String zinc;
    public String lactoflavin;
    public String phosphor;
    public String magnesium;
    public String carotene;
    public String vitamin_c;
    public String copper;
    public String vitamin_a;
    public String iron;
    public String niacin;
    public String fat;
    public String vitamin_e;
    public String manganese;
    public String cholesterol;
    public String calcium;
    public String kalium;
    public String carbohydrate;
    public String selenium;
}

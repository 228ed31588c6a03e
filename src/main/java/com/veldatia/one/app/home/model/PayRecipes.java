/*
 * Wraps a recipe plan response as a success flag plus the day-plan payload.
 */
package com.veldatia.one.app.home.model;

public class PayRecipes {
    public boolean        success;
    public PayRecipesData data;
}

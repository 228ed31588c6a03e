/*
 * Holds the calory and amount of a custom food.
 */
package com.veldatia.one.model;

public class SaveCustomFood {

    public float amount;
    public float calory;

    public SaveCustomFood() {

    }

    /**
     * Takes calory first and amount second, the reverse of field order, so swapped arguments swap
     * the values silently.
     */
    public SaveCustomFood(float calory, float amount) {
        this.amount = amount;
        this.calory = calory;
    }

}

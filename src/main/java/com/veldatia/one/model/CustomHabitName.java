/*
 * A single name string, nested as the habit field of the custom habit body.
 */
package com.veldatia.one.model;

public class CustomHabitName {

    public String name;

}

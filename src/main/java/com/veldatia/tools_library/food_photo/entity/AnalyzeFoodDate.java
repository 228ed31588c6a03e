/*
 * Wraps the single date string given to the constructor.
 */
package com.veldatia.tools_library.food_photo.entity;

public class AnalyzeFoodDate {
    public String date;

    public AnalyzeFoodDate(String date) {
        this.date = date;
    }
}

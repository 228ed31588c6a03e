/*
 * Holds one diet suggestion: its type, title, detail and a recommended flag.
 */
package com.veldatia.one.app.home.entity;

public class DietSuggestions {

    public String detail;
    public boolean is_recommended;
    public String suggestion_type;
    public String title;
}

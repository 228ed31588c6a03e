package com.veldatia.period.event;

/**
 * A month ("yyyy-MM") tapped on the home page; MoonActivity opens the calendar tab on it.
 */
public class HomeCalendarClickEvent {
    private String date;

    public String getDate() {
        return date;
    }

    public HomeCalendarClickEvent setDate(String date) {
        this.date = date;
        return this;
    }
}

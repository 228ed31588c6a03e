/*
 * Holds two public string constants, one for showing and one for clicking the period-record ad.
 */
package com.veldatia.period.event;

public class MoonEvent {
    public static final String  SHOW_PERIOD_RECORD_AD     = "show_mc_page_ad";
    public static final String  CLICK_PERIOD_RECORD_AD    = "click_mc_page_ad";
}

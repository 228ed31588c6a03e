/*
 * A sleep card model: the evaluation link, state and image, plus the durations as strings and an
 * average_duration string.
 */
package com.belnofen.common_library.model.antiAge;

public class AntiSleepBean {
    public String evaluation_url;
    public boolean evaluation_status;
    public String evaluation_img;
    public java.util.List<String> duration;
    public String average_duration;
}

// Stand-in for the Cling band SDK's PERIPHERAL_USER_PROFILE: the wearer's profile and display settings sent to the band.
package com.tortavia.clingsdk.devicemodel;

/**
 * Holds public fields only, with no checks or defaults, so each int starts at 0 and nickname at
 * null.
 */
public class PERIPHERAL_USER_PROFILE {
    public int height_in_cm;
    public int weight_in_kg;
    public int stride_length_in_cm;
    public int stride_length_run_in_cm;
    public int stride_length_run_indoor_in_cm;
    public int stepRateForRunLength;
    public int units_type;
    public int nickname_len;
    public String nickname;
    public int clock_orientation;
    public int sleep_alarm_day_of_week;
    public int bed_hr;
    public int bed_min;
    public int wakeup_hr;
    public int wakeup_min;
    public int touch_virbration;
    public int daily_goal;
    public int training_display_option;
    public int age;
    public int sex;
    public int hr_alarm_rate;
    public int pace_alarm_zone;
    public int app_setting;
    public int caloryDisplayType;
    public int healthinfolevel;
    public int screen_display_option;
}

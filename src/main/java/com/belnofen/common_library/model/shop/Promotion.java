/*
 * The enums name the known values of state and flash_type, which arrive as Strings. The quota
 * counts are ints, and the three times are strings.
 */
package com.belnofen.common_library.model.shop;

/**
 * 秒杀（限时/限量）活动
 */
public class Promotion {

    public enum STATE_TYPE {
        preview, active, completed, closed
    }

    public enum FLASH_TYPE {
        time, quota, both
    }

    public String state;
    public String state_text;
    public String flash_type;
    public String show_case;
    public int    total_quota;
    public int    current_quota;
    public String current_timestamp;
    public String starts_at;
    public String expires_at;
}

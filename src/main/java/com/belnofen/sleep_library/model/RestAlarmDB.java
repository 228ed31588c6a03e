/*
 * LitePal-stored alarm record holding a chosen track's path and name, a user key and times,
 * defaulting to the rest type with no wake-up time.
 */
package com.belnofen.sleep_library.model;

import org.litepal.crud.LitePalSupport;

public class RestAlarmDB extends LitePalSupport {

    public int id;

    public String music_path = "";  //路径
    public String music_name = "";
    public String user_key = "";
    public long record_on_time = 0;
    public long week_up_time = 0;  //起床时间
    public String alarmType = AlarmType.REST; //闹钟类型


    /**
     * The alarm counts as on only when a wake-up time above the default 0 is stored.
     */
    public boolean isOpenAlarm() {
        return week_up_time > 0;
    }
}

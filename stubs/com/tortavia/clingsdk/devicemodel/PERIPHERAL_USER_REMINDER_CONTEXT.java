// Stand-in for the Cling band SDK's PERIPHERAL_USER_REMINDER_CONTEXT: an alarm on the band (weekday bits Monday 0x01 .. Sunday 0x40).
package com.tortavia.clingsdk.devicemodel;

public class PERIPHERAL_USER_REMINDER_CONTEXT {
    public String name;
    public int hour;
    public int minute;
    public int weekday;
    public boolean bRepeatDaily;
    public boolean isEnable;
}

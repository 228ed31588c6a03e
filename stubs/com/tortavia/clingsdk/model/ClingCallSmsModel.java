// Stand-in for the Cling band SDK's ClingCallSmsModel: a call or message shown on the band (type 1 incoming call, 2 missed call, 4 SMS).
package com.tortavia.clingsdk.model;

public class ClingCallSmsModel {

    public static final String STRING_PHONE_STATE_INCOMING_CALL = "Incoming call";
    public static final String STRING_PHONE_STATE_MISSED_CALL = "Missed call";

    public int mnType;
    public String mstrNameOrPhoneNo;
    public String mstrText;
}

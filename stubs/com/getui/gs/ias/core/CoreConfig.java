// Stand-in for the Getui GS SDK's CoreConfig: the app id and the exchanged transport key.
package com.getui.gs.ias.core;

public class CoreConfig {
    public static String appId = "";
    public static String sid = "";
    public static String etype = "";
    public static String aesKey = "";
    public static long keyExpireTime;
}

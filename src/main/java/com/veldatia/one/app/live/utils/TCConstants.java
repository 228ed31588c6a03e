/*
 * Shared constants for the live module: a server address, network type codes 0 to 4, a member
 * code, gender codes, IM command codes, message type codes, error message texts and login and
 * register event names.
 */
package com.veldatia.one.app.live.utils;

/**
 * 通用常量
 */
public class TCConstants {
    public static final String APP_SVR_URL = "http://minilive.example";
    public static final String EXIT_APP = "EXIT_APP";
    //网络返回常量
    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_4G = 2;
    public static final int NETTYPE_3G = 3;
    public static final int NETTYPE_2G = 4;

    //房间成员操作
    public static final int MEMBER_ENTER = 1;

    public static final int MALE = 0;
    public static final int FEMALE = 1;

    /**
     * IM command codes share one value space with DANMU_ON and DANMU_OFF below, and every value
     * from 0x02 to 0x0A here is distinct.
     */
    public static final int IMCMD_ENTER_LIVE = 0x02;
    public static final int IMCMD_EXIT_LIVE = 0x0003;
    public static final int IMCMD_DANMU = 0x05;
    public static final int IMCMD_BROWSE_GOODS = 0x07;
    public static final int IMCMD_IN_CAR = 0x06;//IM命令加入购物车
    public static final int DANMU_ON = 0x09;//开启弹幕
    public static final int DANMU_OFF = 0x0A;//关闭弹幕
    public static final int TEXT_TYPE = 0;//输入的是文本格式
    /**
     * Message type codes start at 100, above every IM command code here.
     */
    public static final int BROWSE_GOODS = 101;
    public static final int IN_CAR = 100;
    public static final int MY_SEND_TEXT_TYPE = 102;
    public static final String ERROR_MSG_NET_DISCONNECTED = "网络异常，请检查网络";
    public static final String ERROR_MSG_LIVE_STOPPED = "直播已结束";
    public static final String ERROR_MSG_LIVE_ON_THE_WAY = "主播正在赶来的路上";

    //登录注册事件
    public static final String ELK_ACTION_LOGIN = "login";
    public static final String ELK_ACTION_REGISTER = "register";

}

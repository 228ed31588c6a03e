package com.veldatia.core.util;

/**
 * 常用埋点eventId
 */
public class BaseEvent {

    /**
     * api timeout
     */
    public static final String AndroidTimeoutError = "AndroidTimeoutError";

    /**
     * api服务开小差
     */
    public static final String AndroidServerError = "AndroidServerError";


    /**
     * api网络异常
     */
    public static final String AndroidNoConnectionError = "AndroidNoConnectionError";

    /**
     * 网络无效
     */
    public static final String AndroidNetworkError = "AndroidNetworkError";

    /**
     * 'https关闭'
     */
    public static final String AndroidHttpsAutoClosed = "AndroidHttpsAutoClosed";

    /**
     * http timeout
     */
    public static final String AndroidHttpTimeoutError = "AndroidHttpTimeoutError";

    /**
     * httpstimeout
     */
    public static final String AndroidHttpsTimeoutError = "AndroidHttpsTimeoutError";

    /**
     * 'Android https被劫持'
     */
    public static final String AndroidHttpsHijacked = "AndroidHttpsHijacked";

    /**
     * androidlocalhttps再开
     */
    public static final String AndroidLocalHttpsReOpen = "AndroidLocalHttpsReOpen";
}

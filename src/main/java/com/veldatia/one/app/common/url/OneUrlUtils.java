/*
 * Holds the web addresses of the health report pages, each built once at class load from the web
 * URL base of the client built with "truck".
 */
package com.veldatia.one.app.common.url;

import com.veldatia.core.http.client.BooheeClient;

public class OneUrlUtils {
    /**
     * 健康报告地址
     */
    public static final String HEALTH_REPORT_URL_A = BooheeClient.build("truck").getWebURL("/app/healthReport/new");

    /**
     * 健康报告地址（v3）
     */
    public static final String HEALTH_REPORT_URL_B = BooheeClient.build("truck").getWebURL("/app/healthReport/v3");

}

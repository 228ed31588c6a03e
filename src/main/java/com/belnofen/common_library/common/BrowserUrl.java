/*
 * Builds the web page URLs opened in the app's browser. getHost joins a scheme, a service prefix
 * and a domain picked by the current API environment. The public static page URLs are computed
 * once, when the class loads, from whatever environment is set at that moment. The appendParams
 * family adds query parameters and skips empty values, and geneWithBarCode chains these calls to
 * build one report link.
 */
package com.belnofen.common_library.common;

import android.text.TextUtils;

import com.veldatia.core.http.BlackTech;

public class BrowserUrl {
    public static final String PIXIU = "pixiu";
    public static final String TRUCK = "truck";
    public static final String FOODIE = "foodie";

    /**
     * These fields are filled at class initialisation, so switching the API environment afterwards
     * does not change them.
     */
    public static String BREED_PERIOD_RECORD_HISTORY = getHost(PIXIU) + "breed-period-record-history";
    public static String HOME_GENE = getHost(PIXIU) + "gene";
    public static String GENE_SAMPLING_LIST = getHost(PIXIU) + "gene-sampling-list";
    public static String SCAN_BIND_GENE = getHost(PIXIU) + "gene-scan-bind";
    public static String GENE_LINK_REPORT = getHost(PIXIU) + "gene-link-report";
    public static String GENE_REPORT = getHost(PIXIU) + "gene-report";

    public static String getHost(String chars) {
        StringBuilder host = new StringBuilder();
        // https is used only when both the remote and the local flags are true; if either one is
        // false, the URL starts with http.
        boolean isHttps = BlackTech.isRemotehttps() && BlackTech.isLocalhttps();
        if (isHttps) {
            host.append("https://");
        } else {
            host.append("http://");
        }
        host.append(chars);
        String apiEnvironment = BlackTech.getApiEnvironment();
        if ("QA".equals(apiEnvironment)) {
            host.append(".qa-host.example/");
        } else if ("RC".equals(apiEnvironment)) {
            host.append(".rc-host.example/");
        } else if (BlackTech.API_ENVIRONMENT_LOCAL.equals(apiEnvironment)) {
            host.append(BlackTech.getLocalHost()).append("/");
        } else {
            host.append(".host.example/");
        }
        return host.toString();
    }

    /**
     * 在url后拼接查询参数，参数值为空时原样返回url
     */
    public static String appendParams(String url, String queryKey, String queryValue) {
        // Key and value are appended as given, with no URL encoding; a null or empty value leaves
        // the URL unchanged.
        if (TextUtils.isEmpty(queryValue)) {
            return url;
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        // A URL that already has "?" gets "&", so appendParams("a?x=1", "k", "v") gives
        // "a?x=1&k=v", while "a" would give "a?k=v".
        if (urlBuilder.toString().contains("?")) {
            urlBuilder.append("&").append(queryKey).append("=").append(queryValue);
        } else {
            urlBuilder.append("?").append(queryKey).append("=").append(queryValue);
        }
        return urlBuilder.toString();
    }

    /** The page the web page was opened from. */
    public static String appendPageFromParams(String url, String pageFrom) {
        return appendParams(url, "page_from", pageFrom);
    }

    public static String appendBabyIdParams(String url, String babyId) {
        return appendParams(url, "baby_id", babyId);
    }

    /** The report page of one sample, by its bar code. */
    public static String geneWithBarCode(String barCode, String type, String pageFrom, String babyId) {
        // Parameters go in the order bar_code, type, page_from, baby_id, and empty ones are
        // dropped; for example barCode "B1", type null, pageFrom "home" and babyId "" give
        // GENE_REPORT + "?bar_code=B1&page_from=home".
        String url = appendParams(appendParams(GENE_REPORT, "bar_code", barCode), "type", type);
        return appendBabyIdParams(appendPageFromParams(url, pageFrom), babyId);
    }
}

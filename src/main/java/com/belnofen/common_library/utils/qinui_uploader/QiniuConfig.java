package com.belnofen.common_library.utils.qinui_uploader;

import com.veldatia.core.http.BlackTech;

/**
 * Where uploads go: the form-upload host, and the domain that serves the uploaded keys (set per
 * environment with init).
 */
public class QiniuConfig {

    /**
     * The key prefix of each kind of upload.
     */
    public enum Prefix {
        one, record, bingo, status, messenger
    }

    public static final String UPLOAD_HOST = "https://up-z0.qiniup.com";

    private static String spaceDomain = "";

    private QiniuConfig() {
    }

    /**
     * The form-upload host; with the local server setting (BlackTech.getLocalHost), its "up" host over plain HTTP.
     */
    public static String getUploadHost() {
        String local = BlackTech.getLocalHost();
        return local.isEmpty() ? UPLOAD_HOST : "http://up" + local;
    }

    public static void init(String domain) {
        spaceDomain = domain.endsWith("/") ? domain : domain + "/";
    }

    /**
     * The domain with a trailing slash, so that a key can be appended.
     */
    public static String getSpaceDomain() {
        return spaceDomain;
    }
}

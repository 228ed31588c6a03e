package com.veldatia.period.util;

public class MoonScheme {
    public static final String SCHEME = "moon://";

    public static String[] parseSchemeUrl(String url) {
        // Assumes url starts with SCHEME. A remainder a/b/c yields a and b/c.
        url = url.substring(SCHEME.length());
        String[] strings;
        if (url.contains("/")) {
            strings = new String[]{url.substring(0, url.indexOf("/")), url.substring(url
                    .indexOf("/") + 1, url.length())};
        } else {
            strings = new String[]{url};
        }
        return strings;
    }
}

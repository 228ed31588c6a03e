package com.veldatia.period.util;

public class Scheme {
    public static final String SCHEME = "moon://";

    public static String[] parseSchemeUrl(String schemeUrl) {
        // Only the prefix length is cut off; the prefix itself is not checked.
        String url = schemeUrl.substring(SCHEME.length());
        String[] strings;

        if (url.contains("/")) {
            strings = new String[]{url.substring(0, url.indexOf("/")),
                    url.substring(url.indexOf("/") + 1, url.length())};
        } else {
            strings = new String[]{url};
        }

        return strings;
    }
}

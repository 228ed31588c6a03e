/*
 * Only builds full shop-service URLs, choosing the QA host when the inherited DEBUG flag is set
 * and production otherwise.
 */
package com.veldatia.client;

public class ShopClient extends BaseClient {
    public static final String PRODUCTION = "http://shop.prod-host.example";
    public static final String QA = "http://shop.qa-host.example";


    public static String getAbsoluteUrl(String url) {
        return (DEBUG ? QA : PRODUCTION) + url;
    }
}

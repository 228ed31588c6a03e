/*
 * Holds a floating ad's title, link and picture address under data. The fields are private with
 * getters only, and getData returns null while data is unset.
 */
package com.belnofen.common_library.model.account;

/**
 * 首页浮动广告
 */
public class HomeFloatAd {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String url;
        private String pic_url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}

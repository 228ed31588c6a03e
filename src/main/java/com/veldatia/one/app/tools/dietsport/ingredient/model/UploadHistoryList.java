package com.veldatia.one.app.tools.dietsport.ingredient.model;

import java.util.List;

/**
 * A page of /api/v3/detection_mixtures: the user's analysed ingredient lists.
 */
public class UploadHistoryList {

    public int total_pages;
    public List<DataBean> data;

    /**
     * One analysed ingredient list: its photo and the added sugars, trans-fat sources and
     * additives found in it.
     */
    public static class DataBean {
        public long id;
        public String thumb;
        public boolean detect_success;
        public Group sugar;
        public Group tfas;
        public Group additives;

        public long getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public boolean isDetect_success() {
            return detect_success;
        }

        public Group getSugar() {
            return sugar;
        }

        public Group getTfas() {
            return tfas;
        }

        public Group getAdditives() {
            return additives;
        }
    }

    public static class Group {
        public int count;
        public String desc;
        public List<ContentBean> content;

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public List<ContentBean> getContent() {
            return content;
        }
    }
}

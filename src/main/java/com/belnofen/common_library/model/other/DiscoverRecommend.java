/*
 * A discover-page model made of four lists that are read only through getters and have no setters.
 * BannerData implements IBannerData, and its getImgUrl returns the same pic_url as getPic_url, so
 * code that works on IBannerData can show these slides. HotActivity holds the title, banner, link
 * and period of an activity as strings.
 */
package com.belnofen.common_library.model.other;

import com.belnofen.common_library.model.shop.IBannerData;
import com.veldatia.one.model.EditorRecData;

import java.util.List;

/**
 * 发现页推荐：轮播、健康频道、热门活动和推荐用户
 */
public class DiscoverRecommend {
    private List<BannerData>    sliders;
    /**
     * Reuses EditorRecData from another package instead of a type of its own.
     */
    private List<EditorRecData> grasses;
    private List<HotActivity>   hot_events;
    private List<StatusUser>    show_users;

    public List<BannerData> getSliders() {
        return sliders;
    }

    public List<EditorRecData> getGrasses() {
        return grasses;
    }

    public List<HotActivity> getHot_events() {
        return hot_events;
    }

    public List<StatusUser> getShow_users() {
        return show_users;
    }

    /**
     * Each slide is three private strings that do not change after construction, because the class
     * has no setters.
     */
    public static class BannerData implements IBannerData {
        private String title;
        private String url;
        private String pic_url;

        public BannerData() {
        }

        /**
         * Builds a slide directly in code, with no parsing involved.
         */
        public BannerData(String title, String url, String pic_url) {
            this.title = title;
            this.url = url;
            this.pic_url = pic_url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getPic_url() {
            return pic_url;
        }

        /**
         * The image that IBannerData asks for is the same pic_url that getPic_url returns.
         */
        @Override
        public String getImgUrl() {
            return pic_url;
        }
    }

    public static class HotActivity {
        private String title;
        private String banner_url;
        private String link_url;
        private String start_at;
        private String end_at;

        public String getTitle() {
            return title;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getLink_Url() {
            return link_url;
        }

        /**
         * start_at and end_at are raw strings, and nothing here parses or compares them.
         */
        public String getStart_at() {
            return start_at;
        }

        public String getEnd_at() {
            return end_at;
        }
    }
}

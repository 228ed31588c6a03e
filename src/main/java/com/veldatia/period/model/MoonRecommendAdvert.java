package com.veldatia.period.model;

/**
 * A recommended advert of the periods pages (GET /api/v1/recommends): its picture and title.
 */
public class MoonRecommendAdvert {

    private String cover_url;
    private String title;

    public String getCover_url() {
        return cover_url;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * An advert model made of three public strings, each with a getter placed just below its field.
 */
package com.belnofen.common_library.model.other;

public class RecommendAdvert {
    public String content;

    public String getContent() {
        return content;
    }
    public String cover_url;

    public String getCover_url() {
        return cover_url;
    }
    public String title;

    public String getTitle() {
        return title;
    }
}

/*
 * A knowledge item model whose four public fields each have a getter placed just below them.
 * click_count is an int.
 */
package com.belnofen.common_library.model.other;

public class LoseWeightKnowledgeData {
    public String pic_url;

    public String getPic_url() {
        return pic_url;
    }
    public String title;

    public String getTitle() {
        return title;
    }
    public int click_count;

    public int getClick_count() {
        return click_count;
    }
    public String link_url;

    public String getLink_url() {
        return link_url;
    }
}

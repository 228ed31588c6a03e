/*
 * A Serializable share model, so it can travel in an Intent. title, image and url each have a
 * getter.
 */
package com.belnofen.common_library.model.other;

public class ShareInfo implements java.io.Serializable {
    public String title;

    public String getTitle() {
        return title;
    }
    public String image;

    public String getImage() {
        return image;
    }
    public String url;

    public String getUrl() {
        return url;
    }
}

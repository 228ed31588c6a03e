/*
 * Contract for slider items: title, picture URL, link, event name and fallback image.
 */
package com.veldatia.one.model;

public interface CustomSliderImage {

    String getTitle();

    String getPicUrl();

    String getLink();

    String getMobEvent();

    int getDefaultImage();
}

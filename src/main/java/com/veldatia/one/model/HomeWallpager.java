/*
 * Adapts a wallpaper entry to CustomSliderImage: getPicUrl returns back_img, while title, link and
 * event are empty strings and the default image is 0.
 */
package com.veldatia.one.model;

public class HomeWallpager implements CustomSliderImage {

    public String date;
    public String back_img;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getPicUrl() {
        return back_img;
    }

    @Override
    public String getLink() {
        return "";
    }

    @Override
    public String getMobEvent() {
        return "";
    }

    @Override
    public int getDefaultImage() {
        return 0;
    }
}

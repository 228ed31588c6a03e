/*
 * Holds one welcome image entry with a date, a link, an optional video url, greeting text and
 * background images in two sizes.
 */
package com.veldatia.one.model.home;

public class WallpaperData {


    public WelcomeImgEntity welcome_img;

    public static class WelcomeImgEntity {

        public String date;
        public String link;
        public String video_url;
        public String hello_text;
        public String back_img;
        public String back_img_small;
    }
}

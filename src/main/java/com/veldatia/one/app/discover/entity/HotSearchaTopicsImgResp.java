/*
 * One hot-topic image by URL and pixel size; the constructor sets only the URL, leaving width and
 * height 0.
 */
package com.veldatia.one.app.discover.entity;

public class HotSearchaTopicsImgResp {
    public String post_photo_url;
    public int post_photo_width;
    public int post_photo_height;

    public HotSearchaTopicsImgResp(String post_photo_url) {
        this.post_photo_url = post_photo_url;
    }

}

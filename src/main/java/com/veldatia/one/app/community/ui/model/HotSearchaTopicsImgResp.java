/*
 * An image entry with a URL and dimensions; the constructor sets only the URL, so height and width
 * stay zero.
 */
package com.veldatia.one.app.community.ui.model;

public class HotSearchaTopicsImgResp {

    public String post_photo_url;
    public int post_photo_height;
    public int post_photo_width;

    public HotSearchaTopicsImgResp(String postPhotoUrl) {
        post_photo_url = postPhotoUrl;
    }
}

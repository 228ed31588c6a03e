/*
 * Video for one post: stream URL, cover image URL and post id; autoPlay starts false and is the
 * only field the constructor does not set.
 */
package com.veldatia.one.app.discover.entity;

/**
 * 微头条视频 viewModal
 */
public class VideoViewModel {

    public String          url;
    public String          coverImgUrl;
    public long            postID;
    public boolean         autoPlay = false;

    public VideoViewModel(String url, String coverImgUrl, long postID) {
        this.url = url;
        this.coverImgUrl = coverImgUrl;
        this.postID = postID;
    }
}

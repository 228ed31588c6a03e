package com.veldatia.model;

/**
 * A photo uploaded for a post: the Qiniu key and hash, or the key the app's own server gave
 * ("Photo::Boohee"), with its sizes.
 */
public class QiniuPhoto {
    public String _type = "Photo::Qiniu";
    public String qiniu_key;
    public String qiniu_hash;
    public int    origin_width;
    public int    origin_height;
    public int    preview_width;
    public int    preview_height;

    public QiniuPhoto(String qiniu_key, String qiniu_hash, int origin_width, int origin_height) {
        this.qiniu_key = qiniu_key;
        this.qiniu_hash = qiniu_hash;
        this.origin_width = origin_width;
        this.origin_height = origin_height;
    }

    public QiniuPhoto(String qiniu_key, int origin_width, int origin_height, int preview_width,
                      int preview_height) {
        this.qiniu_key = qiniu_key;
        this.origin_width = origin_width;
        this.origin_height = origin_height;
        this.preview_width = preview_width;
        this.preview_height = preview_height;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }
}

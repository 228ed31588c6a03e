/*
 * origin_width and origin_height give the original's size; the four addresses offer sizes from
 * original down to small.
 */
package com.belnofen.common_library.model.tools;

/**
 * 一张图片的各尺寸地址
 */
public class Photo implements java.io.Serializable {
    public int origin_width;
    public int origin_height;
    public String original_url;
    public String big_url;
    public String middle_url;
    public String small_url;
}

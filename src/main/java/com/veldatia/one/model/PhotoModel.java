/*
 * Pairs a thumbnail image URL with the original image URL.
 */
package com.veldatia.one.model;

public class PhotoModel {

    public String thumb_image_url;
    public String origin_image_url;
}

/*
 * Implements IBannerData by returning default_photo_url, so a banner shows the default photo. The
 * photo's width and height come as ints beside it, and flash_sale is attached to the same
 * showcase.
 */
package com.belnofen.common_library.model.shop;

import java.io.Serializable;

/**
 * 商城橱窗（banner）
 */
public class Showcase implements Serializable, IBannerData {
    public int       id;
    public String    exhibit_type;
    public String    exhibit;
    public String    page_title;
    public String    default_photo_url;
    public int       default_photo_height;
    public int       default_photo_width;
    public FlashSale flash_sale;

    @Override
    public String getImgUrl() {
        return default_photo_url;
    }
}

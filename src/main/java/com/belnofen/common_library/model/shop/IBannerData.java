/*
 * Implementers return the address of the picture to show; Showcase returns default_photo_url.
 */
package com.belnofen.common_library.model.shop;

/**
 * 可在轮播图里显示的数据
 */
public interface IBannerData {
    String getImgUrl();
}

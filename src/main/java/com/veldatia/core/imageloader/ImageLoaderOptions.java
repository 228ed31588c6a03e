/*
 * Holds per-request image settings as a fluent builder: each setter stores its value and returns
 * the same instance so calls can be chained, and getters expose the values to a loader. Every int
 * setting starts at INVALID_VALUE, which marks it as unset, and the booleans start false, so a
 * freshly built object requests nothing beyond a plain load.
 */
package com.veldatia.core.imageloader;

import android.support.annotation.IntDef;

public class ImageLoaderOptions {

    /**
     * Sentinel for an int setting left unset; the resource, size, scale type and radius fields all
     * default to it.
     */
    public static final int INVALID_VALUE = -1;

    public static final int CENTER_CROP = 0;

    public static final int FIT_CENTER = 1;

    /**
     * Lint-only restriction on scale type values; nothing checks it at runtime, so setScaleType
     * still stores any int it is given.
     */
    @IntDef({CENTER_CROP, FIT_CENTER, INVALID_VALUE})
    public @interface ScaleType {
    }

    /*ScaleType*/
    @ScaleType
    private int scaleType = INVALID_VALUE;

    /*占位图*/
    private int placeHolder = INVALID_VALUE;
    /*错误图*/
    private int errorHolder = INVALID_VALUE;
    /*重置宽*/
    private int resizeWidth = INVALID_VALUE;
    /*重置高*/
    private int resizeHeight = INVALID_VALUE;

    /*是否跳过内存缓存*/
    private boolean isSkipMemoryCache = false;
    /*是否跳过磁盘缓存*/
    private boolean isSkipDiskCache = false;
    /*是否为圆形*/
    private boolean isCircle = false;

    /*圆角*/
    private int radius = INVALID_VALUE;

    /**
     * Per-corner radii are kept apart from radius; setting one form does not clear or change the
     * other.
     */
    private int topLeftRadius = INVALID_VALUE;
    private int topRightRadius = INVALID_VALUE;
    private int bottomLeftRadius = INVALID_VALUE;
    private int bottomRightRadius = INVALID_VALUE;


    /**
     * Ignores ids that are zero or negative, so setPlaceHolder(0) leaves the field at
     * INVALID_VALUE instead of storing 0.
     */
    public ImageLoaderOptions setPlaceHolder(int preloadIconId) {
        if (preloadIconId > 0) {
            this.placeHolder = preloadIconId;
        }
        return this;
    }

    /**
     * Same guard as setPlaceHolder: only a positive id replaces the unset value.
     */
    public ImageLoaderOptions setErrorHolder(int errorIconId) {
        if (errorIconId > 0) {
            this.errorHolder = errorIconId;
        }

        return this;
    }

    /**
     * Unlike the holder setters, this stores any value unchecked, including zero or negative
     * sizes.
     */
    public ImageLoaderOptions setResizeWidth(int resizeWidth) {
        this.resizeWidth = resizeWidth;
        return this;
    }

    public ImageLoaderOptions setResizeHeight(int resizeHeight) {
        this.resizeHeight = resizeHeight;
        return this;
    }


    public ImageLoaderOptions setSkipMemoryCache(boolean noneMemoryCache) {
        this.isSkipMemoryCache = noneMemoryCache;
        return this;
    }

    public ImageLoaderOptions setSkipDiskCache(boolean skipDiskCache) {
        this.isSkipDiskCache = skipDiskCache;
        return this;
    }

    /**
     * Only raises a flag; how it combines with the radius settings is left to the loader.
     */
    public ImageLoaderOptions setCircle(boolean circle) {
        this.isCircle = circle;
        return this;
    }

    public ImageLoaderOptions setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Sets all four corners in one call, in top-left, top-right, bottom-left, bottom-right order;
     * the single radius field is untouched.
     */
    public ImageLoaderOptions setRadius(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        return this;
    }

    public ImageLoaderOptions setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        return this;
    }

    public ImageLoaderOptions setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        return this;
    }

    public ImageLoaderOptions setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        return this;
    }

    public ImageLoaderOptions setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        return this;
    }

    public ImageLoaderOptions setScaleType(@ScaleType int scaleType) {
        this.scaleType = scaleType;
        return this;
    }


    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getErrorHolder() {
        return errorHolder;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    public boolean isSkipDiskCache() {
        return isSkipDiskCache;
    }

    public boolean isCircle() {
        return isCircle;
    }

    @ScaleType
    public int getScaleType() {
        return scaleType;
    }
}

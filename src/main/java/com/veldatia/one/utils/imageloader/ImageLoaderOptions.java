/*
 * Holds per-request image settings as a fluent builder: every setter returns this so calls chain,
 * and the loader reads the values back through the getters. Integer settings start at
 * INVALID_VALUE, which marks them as unset, and booleans start false. ImageLoaderProxy builds a
 * fresh instance for each call that needs one.
 */
package com.veldatia.one.utils.imageloader;

import android.support.annotation.IntDef;

public class ImageLoaderOptions {

    /**
     * Sentinel for an unset integer option; a getter returns it when the matching setter was never
     * called or, for the two holders, was only given non-positive values.
     */
    public static final int INVALID_VALUE = -1;

    public static final int CENTER_CROP = 0;
    public static final int FIT_CENTER = 1;

    @IntDef({CENTER_CROP,FIT_CENTER})
    public @interface ScaleType {
    }

    /**
     * Starts at INVALID_VALUE, which is not one of the ScaleType values, so getScaleType returns
     * -1 until setScaleType is called.
     */
    @ScaleType
    private int scaleType = INVALID_VALUE;

    private int placeHolder = INVALID_VALUE;
    private int errorHolder = INVALID_VALUE;
    private int resizeWidth = INVALID_VALUE;
    private int resizeHeight = INVALID_VALUE;
    private boolean isSkipMemoryCache = false;
    private boolean isSkipDiskCache = false;
    private boolean isCircle = false;
    /**
     * The single radius and the four corner radii are separate fields; setting one form leaves the
     * other at whatever it held before.
     */
    private int radius = INVALID_VALUE;
    private int topLeftRadius = INVALID_VALUE;
    private int topRightRadius = INVALID_VALUE;
    private int bottomLeftRadius = INVALID_VALUE;
    private int bottomRightRadius = INVALID_VALUE;

    public ImageLoaderOptions setPlaceHolder(int placeHolder) {
        // Only positive values are stored, so setPlaceHolder(0) or a negative id keeps the earlier
        // value, which is INVALID_VALUE on a fresh instance.
        if (placeHolder > 0)
            this.placeHolder = placeHolder;
        return this;
    }

    public ImageLoaderOptions setErrorHolder(int errorHolder) {
        // Same rule as the placeholder: an errorHolder of zero or below is ignored.
        if (errorHolder > 0)
            this.errorHolder = errorHolder;
        return this;
    }

    public ImageLoaderOptions setResizeWidth(int resizeWidth) {
        // Unlike the holders, any value is stored here, including 0 or negative numbers.
        this.resizeWidth = resizeWidth;
        return this;
    }

    public ImageLoaderOptions setResizeHeight(int resizeHeight) {
        this.resizeHeight = resizeHeight;
        return this;
    }

    public ImageLoaderOptions setSkipMemoryCache(boolean isSkipMemoryCache) {
        this.isSkipMemoryCache = isSkipMemoryCache;
        return this;
    }

    public ImageLoaderOptions setSkipDiskCache(boolean isSkipDiskCache) {
        this.isSkipDiskCache = isSkipDiskCache;
        return this;
    }

    public ImageLoaderOptions setCircle(boolean isCircle) {
        this.isCircle = isCircle;
        return this;
    }

    public ImageLoaderOptions setRadius(int pixels) {
        this.radius = pixels;
        return this;
    }

    /**
     * Sets all four corners in one call, in the order top-left, top-right, bottom-left,
     * bottom-right; the single radius is left untouched.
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

    public
    @ScaleType
    int getScaleType() {
        return scaleType;
    }
}

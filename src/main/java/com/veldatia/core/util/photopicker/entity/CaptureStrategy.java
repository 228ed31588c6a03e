package com.veldatia.core.util.photopicker.entity;

/**
 * Where a photo taken from the picker is stored: in public storage or not, shared through the
 * FileProvider with this authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}

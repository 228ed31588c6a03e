/*
 * Image MIME types offered by the picker, each carrying the string SelectionCreator puts into
 * EXTRA_MIME_TYPES.
 */
package com.veldatia.core.util.photopicker;

import java.util.EnumSet;
import java.util.Set;

/**
 * Media types the photo picker offers.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    /**
     * A new EnumSet each call, iterated in declaration order.
     */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}

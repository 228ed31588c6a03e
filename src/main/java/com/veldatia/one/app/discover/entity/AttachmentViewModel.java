/*
 * Display data for a post attachment: image URL, title, link URL and a type string.
 */
package com.veldatia.one.app.discover.entity;

import android.support.annotation.StringDef;

public class AttachmentViewModel {

    public static final String ATTACHMENT_TYPE_CONTENT = "content";
    public static final String ATTACHMENT_TYPE_SHOW    = "show";
    public static final String ATTACHMENT_TYPE_VIDEO   = "video";

    /**
     * Lint-only constraint to the three constants; at runtime any string, including one outside
     * the set, is stored.
     */
    @StringDef({ATTACHMENT_TYPE_CONTENT, ATTACHMENT_TYPE_SHOW, ATTACHMENT_TYPE_VIDEO})
    public @interface AttachmentType {

    }

    public String         imageUrl;
    public String         title;
    public String         linkUrl;
    @AttachmentType
    public String         type;

    public AttachmentViewModel(String imageUrl, String title, String linkUrl, @AttachmentType
            String type) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.linkUrl = linkUrl;
        this.type = type;
    }
}

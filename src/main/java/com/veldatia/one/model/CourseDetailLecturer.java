/*
 * Lecturer block for a course page, filled in all at once by its constructor.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.other.ShareInfo;

public class CourseDetailLecturer {
    public String name;
    public String avatar_url;
    public String desc;
    public boolean isShare;
    public ShareInfo shareInfo;

    /**
     * Assigns each argument directly, without checks or copying, so null values pass straight
     * through.
     */
    public CourseDetailLecturer(String name, String avatar_url, String desc, boolean isShare,
            ShareInfo shareInfo) {
        this.name = name;
        this.avatar_url = avatar_url;
        this.desc = desc;
        this.isShare = isShare;
        this.shareInfo = shareInfo;
    }
}

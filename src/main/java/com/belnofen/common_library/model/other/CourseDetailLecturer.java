/*
 * Holds a lecturer's name, avatar and description, plus a share flag with its ShareInfo.
 */
package com.belnofen.common_library.model.other;

/**
 * 老师的内容
 */

public class CourseDetailLecturer {
    public String name;
    public String avatar_url;
    public String desc;
    public boolean                     isShare;
    public ShareInfo shareInfo;

    /**
     * Assigns all five fields directly without checks, so a null shareInfo is kept as given.
     */
    public CourseDetailLecturer(String name, String avatar_url, String desc, boolean isShare, ShareInfo shareInfo) {
        this.name = name;
        this.avatar_url = avatar_url;
        this.desc = desc;
        this.isShare = isShare;
        this.shareInfo = shareInfo;
    }
}

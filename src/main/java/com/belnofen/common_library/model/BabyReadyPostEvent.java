/*
 * Holds the new baby's name, id, report link, avatar and sex, all set by the single constructor;
 * change has no default and is always passed in.
 */
package com.belnofen.common_library.model;

/**
 * 新用户引导里建好宝宝档案后发出
 */
public class BabyReadyPostEvent {
    public boolean change;
    public String  babyName;
    public int     babyId;
    public String  growthReportRrl;
    public String  avatar_url;
    public String  sex;

    public BabyReadyPostEvent(boolean change, String babyName, int babyId, String growthReportRrl,
                              String avatar_url, String sex) {
        this.change = change;
        this.babyName = babyName;
        this.babyId = babyId;
        this.growthReportRrl = growthReportRrl;
        this.avatar_url = avatar_url;
        this.sex = sex;
    }
}

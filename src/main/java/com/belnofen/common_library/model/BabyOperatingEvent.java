/*
 * Carries one change to a baby profile along with the baby's name, id, report link, avatar and
 * sex. The change field stays true unless the seven-argument constructor or setChange sets it.
 */
package com.belnofen.common_library.model;

/**
 * 宝宝档案的增删改查事件；operateType 为 "add"、"correct"、"delete" 或 "check"。
 */
public class BabyOperatingEvent {
    public String  operateType;
    public String  babyName;
    public int     babyId;
    public String  growthReportRrl;
    public String  avatar_url;
    public String  sex;
    /** Whether the current role should switch to this baby. */
    public boolean change = true;

    /**
     * Sets only operateType; the other fields stay null or 0 until the setters or the public
     * fields fill them.
     */
    public BabyOperatingEvent(String operateType) {
        this.operateType = operateType;
    }

    public BabyOperatingEvent(String operateType, String babyName, int babyId,
                              String growthReportRrl, String avatar_url, String sex) {
        this.operateType = operateType;
        this.babyName = babyName;
        this.babyId = babyId;
        this.growthReportRrl = growthReportRrl;
        this.avatar_url = avatar_url;
        this.sex = sex;
    }

    public BabyOperatingEvent(String operateType, String babyName, int babyId,
                              String growthReportRrl, String avatar_url, String sex,
                              boolean change) {
        // Calls the six-argument constructor first, then replaces the default change.
        this(operateType, babyName, babyId, growthReportRrl, avatar_url, sex);
        this.change = change;
    }

    /**
     * Returns this so calls chain, e.g. new
     * BabyOperatingEvent("delete").setBabyId(3).setChange(false).
     */
    public BabyOperatingEvent setChange(boolean change) {
        this.change = change;
        return this;
    }

    public BabyOperatingEvent setBabyId(int babyId) {
        this.babyId = babyId;
        return this;
    }
}

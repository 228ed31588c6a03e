package com.belnofen.common_library.model;

public class BabyOperatingEvent {
    public String operateType;
    public boolean change;
    public String babyName;
    public String babyId;
    public int sex;
    public String avatar_url;
    public boolean isRefresh;
    public String device_identity;
    public String growthReportRrl;
    public String context;
    public String url;
    public String title;
    public boolean isEnable;
    public String message;

    public String getMessage() {
        return message;
    }
    public String scheme;

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }
}

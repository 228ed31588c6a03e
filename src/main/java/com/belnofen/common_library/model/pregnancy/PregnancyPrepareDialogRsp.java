package com.belnofen.common_library.model.pregnancy;

public class PregnancyPrepareDialogRsp {
    public String shareTag;
    public String sharePlatform;
    public String title;
    public String context;
    public String origin;
    public String category;

    public static class ContextBean {
    }
}

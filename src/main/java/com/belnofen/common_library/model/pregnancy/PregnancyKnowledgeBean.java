package com.belnofen.common_library.model.pregnancy;

public class PregnancyKnowledgeBean {
    public String shareTag;
    public String sharePlatform;
    public String title;
    public boolean isCheck;
    public String category;
    public String code;
    public String tags;
    public String category_tab;
    public String completeNum;
    public String sort;
}

/*
 * Gson-style server fields come first; isCheck, category_tab and completeNum start as false, null
 * and 0 until the page sets them. sort is kept as a String, not a number.
 */
package com.belnofen.common_library.model.pregnancy;

import java.util.List;

/**
 * 孕期清单里的一项知识/待办；isCheck、category_tab、completeNum 由页面在本地填写
 */
public class PregnancyKnowledgeBean {
    public String       code;
    public String       title;
    public String       category;
    public String       sort;
    public List<String> tags;
    public boolean      isCheck;
    public String       category_tab;
    public int          completeNum;
}

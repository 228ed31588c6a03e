/*
 * A story list model: items holds entries with a title, picture, link and a list of tag strings.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

/**
 * 成功故事列表
 */
public class SuccessStory {
    public List<ItemsEntity> items;

    public static class ItemsEntity {
        public String       title;
        public String       pic;
        public String       url;
        public List<String> tags;
    }
}

/*
 * One recommended item with an id, cover text, cover image, subtitle, type and URL; it implements
 * Serializable.
 */
package com.veldatia.one.app.home.entity;

import java.io.Serializable;

public class RecommendArticlesData implements Serializable {

    public String id;
    public String cover_line;
    public String cover_pic;
    public String sub_title;
    public String type;
    public String url;
}

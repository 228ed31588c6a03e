/*
 * One recommended article; its id, cover picture, cover line, URL, type and subtitle are all
 * strings.
 */
package com.veldatia.one.app.home.model;

import java.io.Serializable;

/**
 * Serializable, so instances can be put in Intent extras or a Bundle; every field is a String,
 * which is serializable too.
 */
public class RecommendArticlesData implements Serializable {

    /**
     * id : 89c5e4c5-1e17-4df4-af81-878bef6b9040
     * cover_line : 那些管不住自己嘴巴的人，性格都有哪些特点？
     * type : url
     * sub_title : 那些管不住自己嘴巴的人，性格都有哪些特点？
     */

    public String id;
    public String cover_pic;
    public String cover_line;
    public String url;
    public String type;
    public String sub_title;
}

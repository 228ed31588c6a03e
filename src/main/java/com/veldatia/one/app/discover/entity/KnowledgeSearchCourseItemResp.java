/*
 * One course search hit: id, title, subtitle, background picture URL and popularity score, named
 * after the JSON keys.
 */
package com.veldatia.one.app.discover.entity;

public class KnowledgeSearchCourseItemResp {
    /**
     * id : 158
     * title : 清爽茶饮
     * sub_title : 不会吃怎么减肥
     * popularity : 40
     */
    public int    id;
    public String title;
    public String sub_title;
    public String background_pic_url;
    public int    popularity;
}

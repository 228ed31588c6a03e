/*
 * One knowledge-article search hit: id, title, preview picture URL, relative link and click count,
 * named after the JSON keys.
 */
package com.veldatia.one.app.discover.entity;

public class KnowledgeSearchArtItemResp {
    /**
     * id : 7352
     * title : 减肥不成功的90%都是浑水摸鱼的次数太多
     * link_url : /wiki/knowledge_source/GXAU
     * click_count : 39435
     */
    public int   id;
    public String title;
    public String preview_pic_url;
    public String link_url;
    public int   click_count;
}

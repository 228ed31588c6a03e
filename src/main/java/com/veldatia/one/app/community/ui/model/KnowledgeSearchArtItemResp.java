/*
 * One article hit from a knowledge search, with title, preview image, link, id and click count.
 */
package com.veldatia.one.app.community.ui.model;

/**
 * Description:知识库-搜索-文章结果列表返回结果
 */


public class KnowledgeSearchArtItemResp {
    /**
     * title : 夏天吃这几样东西，身材每年变苗条
     * id : 2905
     * click_count : 239
     */

    public String title;
    public String preview_pic_url;
    public String link_url;
    public int id;
    public int click_count;
}

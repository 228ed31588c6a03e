/*
 * One course hit from a knowledge search, with its background image, id, title, subtitle and
 * popularity held as an int.
 */
package com.veldatia.one.app.community.ui.model;

/**
 * Description:知识库-搜索-课程结果列表返回结果
 */


public class KnowledgeSearchCourseItemResp {
    /**
     * id : 977
     * sub_title : 夏季里你只需要做好这些就可以一直保持苗条身材。
     * title : 夏日减肥记
     * popularity : 601270
     */

    public String background_pic_url;
    public int id;
    public String sub_title;
    public String title;
    public int popularity;
}

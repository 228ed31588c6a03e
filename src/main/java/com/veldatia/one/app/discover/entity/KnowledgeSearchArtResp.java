/*
 * One page of article search results: the article items plus page totals.
 */
package com.veldatia.one.app.discover.entity;

import java.util.List;

public class KnowledgeSearchArtResp {

    /**
     * knowledges : [{"id":7352,"title":"减肥不成功的90%都是浑水摸鱼的次数太多","link_url":"/wiki/knowledge_source/GXAU","click_count":39435}]
     * pagination : {"total_count":142,"total_page":10}
     */

    public KnowledgeSearchResp.DataBean.PaginationBean pagination;
    public List<KnowledgeSearchArtItemResp> knowledges;
    /**
     * The pagination field above uses KnowledgeSearchResp.DataBean.PaginationBean, not this nested
     * type; both carry the same two counts.
     */
    public static class PaginationBean {
        /**
         * total_count : 142
         * total_page : 10
         */

        public int total_count;
        public int total_page;

    }


}

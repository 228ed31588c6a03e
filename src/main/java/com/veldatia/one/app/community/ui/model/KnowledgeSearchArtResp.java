/*
 * One page of knowledge-search article results: a list of article items plus pagination totals,
 * typed with the nested class from KnowledgeSearchResp.
 */
package com.veldatia.one.app.community.ui.model;

import java.util.List;

/**
 * Description:知识库-搜索-文章结果列表返回结果
 */

public class KnowledgeSearchArtResp {
    /**
     * pagination : {"total_page":1,"total_count":10}
     */

    public KnowledgeSearchResp.DataBean.PaginationBean pagination;
    /**
     * Gson leaves this field null if the JSON has no knowledges key.
     */
    public List<KnowledgeSearchArtItemResp> knowledges;

    public static class PaginationBean {
        /**
         * total_page : 1
         * total_count : 10
         */

        public int total_page;
        public int total_count;
    }

}

/*
 * Wraps a knowledge-search reply: a success flag, a message and a data block that holds the
 * pagination counts and the list of course hits.
 */
package com.veldatia.one.app.community.ui.model;

import java.util.List;

/**
 * Description:知识库-搜索结果获取返回结果
 */
public class KnowledgeSearchResp {

    /**
     * msg : null
     * data : {"pagination":{"total_page":1,"total_count":1},"result":[{"id":977,"sub_title":"夏季里你只需要做好这些就可以一直保持苗条身材。","title":"夏日减肥记","popularity":601270}]}
     * success : true
     */

    public String msg;
    public DataBean data;
    public boolean success;

    /**
     * The pagination and result fields sit here rather than at the top level because the JSON
     * nests them under data.
     */
    public static class DataBean {
        /**
         * pagination : {"total_page":1,"total_count":1}
         * result : [{"id":977,"sub_title":"夏季里你只需要做好这些就可以一直保持苗条身材。","title":"夏日减肥记","popularity":601270}]
         */

        public PaginationBean pagination;
        public List<KnowledgeSearchCourseItemResp> result;

        /**
         * Holds the page and item totals; KnowledgeSearchArtResp also uses this class for its
         * article results.
         */
        public static class PaginationBean {
            /**
             * total_page : 1
             * total_count : 1
             */

            public int total_page;
            public int total_count;
        }
    }
}

/*
 * Envelope for a course search reply: a success flag, a message and a data object. The data object
 * holds the list of course items and the pagination counts, and its pagination type is also used
 * by the article search result.
 */
package com.veldatia.one.app.discover.entity;

import java.util.List;

public class KnowledgeSearchResp {
    /**
     * success : true
     * msg : success
     * data : {"result":[{"id":147,"title":"体态","sub_title":"帮助女性塑形美体","popularity":40},{"id":158,"title":"清爽茶饮","sub_title":"不会吃怎么减肥","popularity":40},{"id":173,"title":"快乐排便","sub_title":"排出便便，排出健康","popularity":40},{"id":172,"title":"磨人的女人","sub_title":"那些女人四大闹，月经月经经，月经病竟然这么多","popularity":40},{"id":154,"title":"健康轻松做","sub_title":"易健康轻松做","popularity":39}]}
     */

    public boolean success;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * result : [{"id":147,"title":"体态","sub_title":"帮助女性塑形美体","popularity":40},{"id":158,"title":"清爽茶饮","sub_title":"不会吃怎么减肥","popularity":40},{"id":173,"title":"快乐排便","sub_title":"排出便便，排出健康","popularity":40},{"id":172,"title":"磨人的女人","sub_title":"那些女人四大闹，月经月经经，月经病竟然这么多","popularity":40},{"id":154,"title":"健康轻松做","sub_title":"易健康轻松做","popularity":39}]
         */

        public List<KnowledgeSearchCourseItemResp> result;
        /**
         * Totals for the whole search, such as 142 items across 10 pages, not counts for the
         * current page.
         */
        public PaginationBean pagination;

        public static class PaginationBean {
            /**
             * total_count : 142
             * total_page : 10
             */
            public int total_count;
            public int total_page;
        }
    }
}

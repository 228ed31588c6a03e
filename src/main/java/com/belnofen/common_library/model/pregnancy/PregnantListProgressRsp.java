/*
 * The per-category counts sit two levels deep under data, and a reply without data leaves it null.
 * With have 3 and want 5, a category is three fifths done.
 */
package com.belnofen.common_library.model.pregnancy;

import java.util.List;

/**
 * 孕期清单的完成进度：各分类已完成（have）和应完成（want）的项数
 */
public class PregnantListProgressRsp {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public String code;
            public String name;
            public String desc;
            public int    have;
            public int    want;
        }
    }
}

package com.belnofen.common_library.model.pregnancy;

import java.util.List;

/**
 * 孕期清单详情：分类列表（code_list）
 */
public class PregnantPrepareListRsp {
    public ListBean list;

    public static class ListBean {
        public List<NameListBean> code_list;

        public static class NameListBean {
            public String code;
            public String name;
        }
    }
}

/*
 * One reply splits the items into unChecklist and checklist, both of type PregnancyKnowledgeBean,
 * and sends the code-to-name pairs of code_list beside them.
 */
package com.belnofen.common_library.model.pregnancy;

import java.util.List;

/**
 * 孕期清单详情：分类列表（code_list），以及未完成和已完成的项
 */
public class PregnantPrepareListRsp {
    public ListBean list;

    public static class ListBean {
        public List<NameListBean>           code_list;
        public List<PregnancyKnowledgeBean> unChecklist;
        public List<PregnancyKnowledgeBean> checklist;

        public static class NameListBean {
            public String code;
            public String name;
        }
    }
}

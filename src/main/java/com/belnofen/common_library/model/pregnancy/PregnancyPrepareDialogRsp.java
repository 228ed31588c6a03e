/*
 * Both context and origin reuse ContextBean, which holds a heading and its paragraphs, so each
 * section is a title over a list of strings.
 */
package com.belnofen.common_library.model.pregnancy;

import java.util.List;

/**
 * 孕期清单某项的说明：context 为正文，origin 为来源说明
 */
public class PregnancyPrepareDialogRsp {
    public String            category;
    public String            title;
    public List<ContextBean> context;
    public List<ContextBean> origin;

    public static class ContextBean {
        public String title;
        public List<String> context;
    }
}

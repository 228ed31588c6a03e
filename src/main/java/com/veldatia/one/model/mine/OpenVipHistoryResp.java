/*
 * List of renewal entries, each with a type code, its display text, the days granted and a renewal
 * time string.
 */
package com.veldatia.one.model.mine;

import java.util.List;

/**
 * 等同于专家服务充值记录
 */
public class OpenVipHistoryResp {

    public List<DataBean> data;

    public static class DataBean {
        public String renewal_type_text;
        public int days;
        public String renewal_type;
        public String renewal_at;
    }
}

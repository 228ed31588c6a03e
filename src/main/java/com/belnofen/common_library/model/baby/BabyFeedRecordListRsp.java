/*
 * A reply that keeps the per-day BabyFeedRecordRsp list under data.dates.
 */
package com.belnofen.common_library.model.baby;

import java.util.List;

/**
 * 按天分组的喂养记录列表
 */
public class BabyFeedRecordListRsp {
    public DataBean data;

    public static class DataBean {
        public List<BabyFeedRecordRsp> dates;
    }
}

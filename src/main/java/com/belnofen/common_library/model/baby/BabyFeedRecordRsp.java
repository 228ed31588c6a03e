/*
 * A summary of one day. record_on names the day, and details holds that day's
 * BabyFeedRecordChildResp entries. The four counters are Java ints, so any counter that is never
 * set reads 0.
 */
package com.belnofen.common_library.model.baby;

import java.util.List;

/**
 * 一天的喂养记录：各类次数和明细
 */
public class BabyFeedRecordRsp {
    public String                        record_on;
    public int                           feeding_count;
    public int                           complementary_food_count;
    public int                           diaper_count;
    public int                           sleep_count;
    public List<BabyFeedRecordChildResp> details;
}

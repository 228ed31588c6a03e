/*
 * A sex value with height, weight and head-length series of BRecord entries.
 */
package com.veldatia.one.model.status;

import com.belnofen.common_library.model.other.BRecord;

import java.util.List;

public class BabyGrowthCurve {
    public String         sex;
    public List<BRecord> height;
    public List<BRecord> weight;
    public List<BRecord> head_length;
}

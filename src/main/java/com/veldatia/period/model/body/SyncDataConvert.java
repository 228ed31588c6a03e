/*
 * Plain body object holding a public list of PeriodRecordConvert values.
 */
package com.veldatia.period.model.body;

import java.util.List;

public class SyncDataConvert {
    public List<PeriodRecordConvert> records;
}

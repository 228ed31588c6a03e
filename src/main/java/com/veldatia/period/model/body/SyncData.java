/*
 * Plain body object holding a public list of PeriodRecord values.
 */
package com.veldatia.period.model.body;

import com.veldatia.period.model.PeriodRecord;

import java.util.List;

public class SyncData {
    public List<PeriodRecord> records;
}

/*
 * Shared-library food records to sync, tagged with a record_from source string.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.other.RecordFood;

import java.util.List;

public class SyncEatingData {

    public List<RecordFood> eatings;
    public String record_from;

}

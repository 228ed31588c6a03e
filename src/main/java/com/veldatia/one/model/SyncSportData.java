/*
 * Shared-library sport records to sync, tagged with a record_from source string.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.other.RecordSport;

import java.util.List;

public class SyncSportData {

    public List<RecordSport> activities;
    public String record_from;

}

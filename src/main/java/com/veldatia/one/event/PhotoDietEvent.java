/*
 * Plain holder for one diet photo change, read through getters. Each setter returns this, so an
 * event can be built in one chained expression. A field that is never set stays 0, or null for
 * recordPhoto, so a receiver that skips setIndex reads index 0.
 */
package com.veldatia.one.event;

import com.belnofen.common_library.model.other.RecordPhoto;

/**
 * A change to one diet photo of the day, with the same editType codes as DietEvent.
 */
public class PhotoDietEvent {
    private int timeType;
    private int index;
    private int editType;
    private RecordPhoto recordPhoto;

    public int getTimeType() {
        return timeType;
    }

    public PhotoDietEvent setTimeType(int timeType) {
        this.timeType = timeType;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public PhotoDietEvent setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getEditType() {
        return editType;
    }

    public PhotoDietEvent setEditType(int editType) {
        this.editType = editType;
        return this;
    }

    public RecordPhoto getRecordPhoto() {
        return recordPhoto;
    }

    public PhotoDietEvent setRecordPhoto(RecordPhoto recordPhoto) {
        this.recordPhoto = recordPhoto;
        return this;
    }
}

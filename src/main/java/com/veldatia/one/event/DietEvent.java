package com.veldatia.one.event;

import com.belnofen.common_library.model.other.RecordFood;

/**
 * A change to one diet record of the day: editType 1 adds recordFood, 2 replaces the record at
 * index, 3 removes the record at index; timeType is the meal.
 */
public class DietEvent {
    private int timeType;
    private int index;
    private int editType;
    private RecordFood recordFood;

    public int getTimeType() {
        return timeType;
    }

    public DietEvent setTimeType(int timeType) {
        this.timeType = timeType;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public DietEvent setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getEditType() {
        return editType;
    }

    public DietEvent setEditType(int editType) {
        this.editType = editType;
        return this;
    }

    public RecordFood getRecordFood() {
        return recordFood;
    }

    public DietEvent setRecordFood(RecordFood recordFood) {
        this.recordFood = recordFood;
        return this;
    }
}

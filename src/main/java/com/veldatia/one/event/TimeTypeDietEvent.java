/*
 * Carries one diet record's move between meals; each setter returns this, so all three fields can
 * be filled in one chained expression.
 */
package com.veldatia.one.event;

import com.belnofen.common_library.model.other.RecordFood;

/**
 * A diet record moved to another meal: it left beforeTimeType at index and is now recordFood.
 */
public class TimeTypeDietEvent {
    private int beforeTimeType;
    private RecordFood recordFood;
    private int index;

    public int getBeforeTimeType() {
        return beforeTimeType;
    }

    /**
     * A setter left uncalled leaves 0 or null, so a receiver cannot tell an omitted meal type or
     * index from a real 0.
     */
    public TimeTypeDietEvent setBeforeTimeType(int beforeTimeType) {
        this.beforeTimeType = beforeTimeType;
        return this;
    }

    public RecordFood getRecordFood() {
        return recordFood;
    }

    public TimeTypeDietEvent setRecordFood(RecordFood recordFood) {
        this.recordFood = recordFood;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public TimeTypeDietEvent setIndex(int index) {
        this.index = index;
        return this;
    }
}

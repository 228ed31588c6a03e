package com.veldatia.one.event;

/**
 * A change to the day's sport records (editType 3 removes the record at index).
 */
public class SportEvent {
    private int index;
    private int editType;

    public SportEvent setIndex(int index) {
        this.index = index;
        return this;
    }

    public SportEvent setEditType(int editType) {
        this.editType = editType;
        return this;
    }
}

package com.veldatia.one.event;

/**
 * A change to the user's own foods; flag 0 is a deletion.
 */
public class MyFoodEvent {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

package com.veldatia.one.event;

/**
 * A signal with a code: flag 1 after a meal was recorded, 2 when the diet tab was chosen.
 */
public class ConstEvent {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public ConstEvent setFlag(int flag) {
        this.flag = flag;
        return this;
    }
}

package com.veldatia.one.event;

/**
 * Today's step count as entered by hand.
 */
public class UpdateStepEvent {
    public int step;

    public UpdateStepEvent(int step) {
        this.step = step;
    }
}

package com.veldatia.one.event;

/**
 * The outcome of a bet payment, as an action code.
 */
public class BetPayEvent {
    private int action;

    public BetPayEvent setAction(int action) {
        this.action = action;
        return this;
    }
}

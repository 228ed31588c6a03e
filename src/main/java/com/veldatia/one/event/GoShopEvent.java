package com.veldatia.one.event;

/**
 * Asks the cart to open the shop page at action.
 */
public class GoShopEvent {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}

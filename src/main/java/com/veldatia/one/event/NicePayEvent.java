package com.veldatia.one.event;

/**
 * Asks the web screen to pay a Nice service order at payUrl; isNew selects the new pay flow.
 */
public class NicePayEvent {
    private String payUrl;
    private boolean isNew;

    public String getPayUrl() {
        return payUrl;
    }

    public NicePayEvent setPayUrl(String payUrl) {
        this.payUrl = payUrl;
        return this;
    }

    public boolean isNew() {
        return isNew;
    }

    public NicePayEvent setNew(boolean isNew) {
        this.isNew = isNew;
        return this;
    }
}

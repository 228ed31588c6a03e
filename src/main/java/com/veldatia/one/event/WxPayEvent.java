package com.veldatia.one.event;

/**
 * The result of a WeChat payment.
 */
public class WxPayEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public WxPayEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}

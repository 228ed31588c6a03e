/*
 * Event carrying a pay URL; its setter returns this so construction and setting chain.
 */
package com.veldatia.one.event.pay;

/**
 * 钱包充值支付的事件，携带支付链接。
 */
public class WalletChargePayEvent {
    private String PayUrl;

    public String getPayUrl() {
        return PayUrl;
    }

    public WalletChargePayEvent setPayUrl(String payUrl) {
        PayUrl = payUrl;
        return this;
    }
}

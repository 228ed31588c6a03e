package com.veldatia.one.app.shop.entity;

public class NewUserReceiveCouponRsp {

    /**
     * message : 您已领取过8折商城红包
     * success : false
     */
    public String message;
    /**
     * When false, message carries the reason, as in the sample above.
     */
    public boolean success;
}

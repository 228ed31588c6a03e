package com.veldatia.boohee_shop.shop_cart.entity;

/**
 * The answer to receiving a coupon: success is 1 or 0, message is shown to the user, and data
 * holds the coupon's new state or, on failure, the reason code (1001 all taken, 1002 limit reached).
 */
public class ReceiveCouponRsp {

    public int success;
    public String message;
    public DataBean data;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String state;
        public int code;

        public String getState() {
            return state;
        }

        public int getCode() {
            return code;
        }
    }
}

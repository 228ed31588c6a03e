/*
 * Holds a coupon's id, title, amount and state as the server sends them. Amount and state are kept
 * as strings and are not interpreted here.
 */
package com.veldatia.one.app.live.model;

/**
 * A live room's coupon: the coupon shown beside the room's goods, with the state of its receive
 * button.
 */
public class CouponInfoRsp {

    /**
     * DataBean has no fields of its own and only groups the nested coupon type.
     */
    public static class DataBean {

        public static class CouponProtosBean {
            private int id;
            private String title;
            private String amount;
            private String state;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}

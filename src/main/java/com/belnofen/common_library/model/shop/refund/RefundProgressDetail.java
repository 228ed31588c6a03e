package com.belnofen.common_library.model.shop.refund;

import java.util.List;

/**
 * 售后（退款）进度详情。是否显示各区块由已有的数据决定。
 */
public class RefundProgressDetail {
    public int                           id;
    public String                        state_text;
    public String                        tip;
    public String                        order_no;
    public String                        reason;
    public List<RefundProgressGoodsInfo> items;
    public String                        refund_amount;
    public String                        refund_amount_note;
    public boolean                       can_cancel;
    public String                        boohee_address;
    public String                        boohee_receiver;
    public String                        boohee_phone;
    public List<String>                  shipment_corp_options;
    public String                        shipment_no;
    public String                        shipment_corp;
    public List<Images>                  images;

    /** A return reason was given. */
    public boolean isShowReturnReason() {
        return !isEmpty(reason);
    }

    /** The refund carries goods. */
    public boolean isShowGoodsInfo() {
        return items != null && !items.isEmpty();
    }

    /** The refund amount has a note to explain it. */
    public boolean isNeedShowRefundMountTips() {
        return !isEmpty(refund_amount_note);
    }

    /** Pictures were attached to the request. */
    public boolean isShowRefundPic() {
        return images != null && !images.isEmpty();
    }

    /** The goods go back to a return address. */
    public boolean isNeedShowLogisticsView() {
        return !isEmpty(boohee_address);
    }

    /** The return shipment has no tracking number yet, so the user is asked for one. */
    public boolean isNeedShowInputLogisticsInfo() {
        return isEmpty(shipment_no);
    }

    /** The server still allows the request to be withdrawn. */
    public boolean isNeedShowCancelAfterSaleView() {
        return can_cancel;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static class Images {
        public String thumb_url;
        public String default_url;
    }
}

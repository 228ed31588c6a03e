package com.belnofen.common_library.model.shop.refund;

import java.util.List;

public class RefundProgressDetail {
    public String state_text;
    public String tip;
    public String order_no;
    public boolean isShowReturnReason;
    public String reason;
    public boolean isNeedShowCancelAfterSaleView;
    public boolean isShowGoodsInfo;
    public List<Object> items;
    public String refund_amount;
    public boolean isNeedShowRefundMountTips;
    public boolean isNeedShowLogisticsView;
    public String boohee_address;
    public String boohee_receiver;
    public String boohee_phone;
    public boolean isNeedShowInputLogisticsInfo;
    public List<Object> shipment_corp_options;
    public String shipment_no;
    public String shipment_corp;
    public boolean isShowRefundPic;
    public List<Object> images;

    public static class Images {
    }
}

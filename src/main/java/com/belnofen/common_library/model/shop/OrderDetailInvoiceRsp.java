package com.belnofen.common_library.model.shop;

/**
 * 订单发票：invoice_state -1 不可开，0 可申请，1/2 可查看
 */
public class OrderDetailInvoiceRsp {
    public String invoice_url;
    public int    invoice_state;
}

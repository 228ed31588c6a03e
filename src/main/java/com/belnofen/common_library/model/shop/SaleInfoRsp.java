/*
 * Every field is a String, including discount and buyable_quantity, so any arithmetic needs
 * parsing first.
 */
package com.belnofen.common_library.model.shop;

/**
 * 商品的售卖信息（如秒杀）
 */
public class SaleInfoRsp {
    public String sale_type;
    public String title_img;
    public String presentation_img;
    public String discount;
    public String buyable_text;
    public String buyable_quantity;
}

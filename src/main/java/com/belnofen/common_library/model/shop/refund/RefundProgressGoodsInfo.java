/*
 * One returned goods line: price text, thumbnail, quantity and title.
 */
package com.belnofen.common_library.model.shop.refund;

public class RefundProgressGoodsInfo {
    public String base_price;
    public String thumb_p;
    public int quantity;
    public String title;
}

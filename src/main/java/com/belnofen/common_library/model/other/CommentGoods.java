/*
 * Describes one order item: goods and order-item ids, slug, name, photo, base price as text and an
 * int quantity.
 */
package com.belnofen.common_library.model.other;

public class CommentGoods {

    /**
     * goods_id : 1006
     * slug : 7_4
     * goods_name : 潘多拉 菲芮儿复古罗马串珠蝴蝶项链
     * goods_order_item_id : 69
     * base_price : 5.0
     * quantity : 4
     */

    public int goods_id;
    public int goods_order_item_id;
    public String slug;
    public String goods_name;
    public String photo_url;
    public String base_price;
    public int quantity;
}

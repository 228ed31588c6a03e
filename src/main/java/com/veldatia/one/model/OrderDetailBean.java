/*
 * Groups one block of an order's goods under w_code and w_name, with its carriage, the ordered
 * items, and goods split into unshipped and shipped lists with a count for each.
 */
package com.veldatia.one.model;

import java.util.List;

public class OrderDetailBean {

    public String w_code;
    public String w_name;
    public float carriage;
    public List<SubscribeOrderItem> goods_list;
    public List<CartGoodsBean> un_shipped_goods;
    public List<ShippedItemsEntity> shipped_items;
    public int un_shipped_count;
    public int shipped_count;

    /**
     * One ordered line, with its price as a string, a quantity and whether refund without a reason
     * applies.
     */
    public static class SubscribeOrderItem {

        public int id;
        public String title;
        public String thumb_p;
        public String base_price;
        public int quantity;
        public boolean is_no_reason_refund;
    }

    /**
     * One shipment, with carrier name, link and number, and the goods it holds.
     */
    public static class ShippedItemsEntity {

        public List<CartGoodsBean> goods_list;
        public int id;
        public String corp_name;
        public String corp_url;
        public String corp_no;
    }
}

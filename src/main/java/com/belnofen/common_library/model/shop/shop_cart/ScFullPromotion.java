/*
 * type is a String matched against the names listed above. allow_price is text, and gift_items
 * holds the gifts the promotion offers.
 */
package com.belnofen.common_library.model.shop.shop_cart;

import java.util.List;

/**
 * 购物车的促销：type 为 DiscountPromotion（满减）、PresentPromotion（满赠）、CountPromotion、
 * CheapGoodsPromotion（换购）等；action 是去凑单的链接
 */
public class ScFullPromotion {
    public String           id;
    public String           type;
    public String           title;
    public String           action;
    public String           allow_price;
    public List<ScGiftBean> gift_items;
}

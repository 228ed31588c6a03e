/*
 * Carries only the id of the cart item to delete.
 */
package com.belnofen.common_library.model.shop.shop_cart;

/**
 * 从购物车删除一件商品
 */
public class ShopCartGoodsDeleteEvent {
    public int id;

    public ShopCartGoodsDeleteEvent(int id) {
        this.id = id;
    }
}

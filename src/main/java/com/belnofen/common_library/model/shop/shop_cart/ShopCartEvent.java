/*
 * The constructor always sets all four values; quantity matters for type 100 and checked for type
 * 101.
 */
package com.belnofen.common_library.model.shop.shop_cart;

/**
 * 购物车里一件商品的数量或勾选改变；type 100 改数量，101 改勾选
 */
public class ShopCartEvent {
    public int     id;
    public int     quantity;
    public boolean checked;
    public int     type;

    public ShopCartEvent(int id, int quantity, boolean checked, int type) {
        this.id = id;
        this.quantity = quantity;
        this.checked = checked;
        this.type = type;
    }
}

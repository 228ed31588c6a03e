/*
 * Event carrying one flag: whether the custom view should show.
 */
package com.veldatia.one.app.shop.entity;

public class ShopShowCustomEvent {
    public boolean isShowCustom;

    public ShopShowCustomEvent(boolean isShowCustom) {
        this.isShowCustom = isShowCustom;
    }
}

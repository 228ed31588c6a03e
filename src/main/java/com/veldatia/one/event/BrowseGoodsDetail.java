/*
 * Carries one product name as an event payload in a public field.
 */
package com.veldatia.one.event;

/**
 * eventBus bean
 * 商品详情传参
 */
public class BrowseGoodsDetail {
    public String goosName;

    public BrowseGoodsDetail(String goosName) {
        this.goosName = goosName;
    }
}

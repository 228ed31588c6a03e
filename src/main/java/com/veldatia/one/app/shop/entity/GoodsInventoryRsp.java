/*
 * Holds the stock count read from an inventory response.
 */
package com.veldatia.one.app.shop.entity;

public class GoodsInventoryRsp {
    public int quantity;// 库存数量
}

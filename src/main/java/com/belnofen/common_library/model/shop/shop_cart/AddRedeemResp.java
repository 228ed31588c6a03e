package com.belnofen.common_library.model.shop.shop_cart;

/**
 * 换购商品勾选/取消的回复。调用方只看请求是否成功，不读回复里的字段。
 */
public class AddRedeemResp {
}

package com.belnofen.common_library.model.shop;

/**
 * 下单成功后刷新商品详情页
 */
public class GoodsDetailActivityRefreshEvent {
}

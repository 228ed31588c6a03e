package com.belnofen.common_library.model.shop.shop_cart;

public class ScFullPromotion {

}

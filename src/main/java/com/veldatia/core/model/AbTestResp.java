/*
 * Holds two string fields for an AB test response.
 */
package com.veldatia.core.model;

/**
 * AB 测试实体类
 */
public class AbTestResp {
    public String shop_cart_model;
    public String shop_home_model;
}

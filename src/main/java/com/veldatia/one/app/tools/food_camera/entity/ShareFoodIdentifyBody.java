/*
 * Request body of three strings: token, channel and code.
 */
package com.veldatia.one.app.tools.food_camera.entity;

public class ShareFoodIdentifyBody {
    public String token;
    public String channel; //MeiTuTiYan  coupon
    public String code;//customer_number
}

/*
 * The server fields hold the coupon itself; isChecked and isOpenUseRules stay false until the list
 * changes them. amount is a float, while order_amount and discount_rate stay strings. The
 * two-argument constructor sets only title and id.
 */
package com.belnofen.common_library.model.shop;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 优惠券
 */
public class Coupon {
    public int     id;
    public String  title;
    public String  description;
    public String  purpose;
    public float   amount;
    public String  order_amount;
    public String  discount_rate;
    public String  expired_at;
    public String  jump_type;
    public String  jump_url;
    /** Local: the coupon is ticked in the list. */
    public boolean isChecked;
    /** Local: the usage rules are unfolded. */
    public boolean isOpenUseRules;

    public Coupon() {
    }

    public Coupon(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public static List<Coupon> parseLists(String json) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds Coupon objects
        // rather than generic maps.
        return new Gson().fromJson(json, new TypeToken<List<Coupon>>() {
        }.getType());
    }
}

/*
 * Extends the library order type with contact, height, weight and detail-link fields, and builds
 * instances from an org.json object through Gson.
 */
package com.veldatia.one.model;

import com.google.gson.Gson;

import org.json.JSONObject;
import com.belnofen.common_library.model.account.RecipeOrder;

public class NiceOrder extends RecipeOrder {

    public String order_detail_url;
    public String cellphone;
    public String weixin;

    public float height;
    public float weight;
    public String email;

    public NiceOrder(String user_exercise_id, String purchase_url) {
        super(user_exercise_id, purchase_url);
    }

    public NiceOrder() {
        super();
    }

    /**
     * Converts the JSONObject back to text and lets Gson map it, so keys without a matching field
     * are ignored and absent keys leave fields at their defaults.
     */
    public static NiceOrder parseSelf(JSONObject json) {
        return new Gson().fromJson(json.toString(), NiceOrder.class);
    }
}

package com.belnofen.common_library.model.other;

import com.belnofen.common_library.model.account.Order;
import com.belnofen.common_library.model.account.OrderItems;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 商城订单（GoodsOrder）
 */
public class UchoiceOrder extends Order {
    public float                 carriage;
    public ArrayList<OrderItems> order_items;

    /**
     * The order under "order" in an order detail reply; null when there is none.
     */
    public static UchoiceOrder parseOrderDetail(JSONObject json) {
        JSONObject order = json == null ? null : json.optJSONObject("order");
        if (order == null) {
            return null;
        }
        return new Gson().fromJson(order.toString(), UchoiceOrder.class);
    }

    /**
     * The id of the order a create-order reply holds; 0 when there is none.
     */
    public static int parseOrderId(JSONObject json) {
        JSONObject order = json == null ? null : json.optJSONObject("order");
        return order == null ? 0 : order.optInt("id");
    }

    /**
     * The page to open after paying for the order a create-order reply holds.
     */
    public static String parseOrderSuccessUrl(JSONObject json) {
        JSONObject order = json == null ? null : json.optJSONObject("order");
        return order == null ? null : order.optString("suc_url");
    }
}

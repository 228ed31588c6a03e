/*
 * Holds the fields all orders share and turns an orders array into a list of the matching
 * subclasses. parseOrders reads each entry twice. It first reads it as a JSONObject to get its
 * type, then has Gson read it into the class that classOf chooses for that type.
 */
package com.belnofen.common_library.model.account;

import com.belnofen.common_library.model.other.UchoiceOrder;
import com.google.gson.Gson;
import com.veldatia.one.model.NiceOrder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表里的一条订单。type 决定具体子类：GoodsOrder 为商城订单，RecipeOrder 为家常菜方案，
 * NiceOrder、CollectionOrder、SubscribeOrder 为服务订单。
 */
public class Order {
    public int     id;
    public String  type;
    public String  state;
    public String  state_text;
    public String  order_no;
    public float   price;
    public String  suc_url;
    public String  created_at;
    public String  expired_at;
    public boolean can_be_hide;
    public boolean old;
    public boolean is_commentable;

    /**
     * Reads the "orders" array; each entry becomes the class its type names. Entries of an
     * unknown type are read as a plain Order.
     */
    public static List<Order> parseOrders(JSONObject json) {
        List<Order> orders = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray("orders");
        // A missing array gives an empty list, not null.
        if (array == null) {
            return orders;
        }
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects, such as null or a number, are skipped instead of
            // stopping the whole list.
            if (item == null) {
                continue;
            }
            // Example: {"type":"RecipeOrder"} becomes a RecipeOrder, while an entry without a type
            // reaches the default case and becomes a plain Order.
            orders.add(gson.fromJson(item.toString(), classOf(item.optString("type"))));
        }
        return orders;
    }

    private static Class<? extends Order> classOf(String type) {
        switch (type) {
            case "GoodsOrder":
                return UchoiceOrder.class;
            case "RecipeOrder":
                return RecipeOrder.class;
            case "NiceOrder":
            case "CollectionOrder":
            case "SubscribeOrder":
                return NiceOrder.class;
            default:
                return Order.class;
        }
    }
}

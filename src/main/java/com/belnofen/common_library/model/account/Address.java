/*
 * Holds one shipping address read by Gson, where the JSON key is_default fills isDefault.
 * parseAddress turns a reply's address array into a list.
 */
package com.belnofen.common_library.model.account;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收货地址
 */
public class Address implements Serializable {
    public int     id;
    public String  real_name;
    public String  cellphone;
    public String  province;
    public String  city;
    public String  district;
    public String  street;
    public String  zipcode;
    @SerializedName("is_default")
    public boolean isDefault;

    /**
     * The "shipment_addresses" array of a reply; null when the reply has none.
     */
    public static ArrayList<Address> parseAddress(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("shipment_addresses");
        if (array == null) {
            return null;
        }
        // The array is printed back to text and read again by Gson, mapping each entry by field
        // name; an empty array gives an empty list.
        return new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Address>>() {
        }.getType());
    }
}

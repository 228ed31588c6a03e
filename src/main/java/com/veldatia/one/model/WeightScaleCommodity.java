/*
 * A scale product for sale: goods id, title, sale flag, picture, integer price, scale type and
 * model.
 */
package com.veldatia.one.model;

public class WeightScaleCommodity {

    public int goods_id;
    public String title;
    public boolean on_sale;
    public String pic_url;
    public int price;
    public String scale_type;
    public String model;
}

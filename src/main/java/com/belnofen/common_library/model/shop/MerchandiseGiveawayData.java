/*
 * id and both prices arrive as strings, unlike the int ids used elsewhere.
 */
package com.belnofen.common_library.model.shop;

/**
 * 满额赠品里可选的一件商品
 */
public class MerchandiseGiveawayData {
    public String id;
    public String title;
    public String default_photo_url;
    public String base_price;
    public String market_price;
}

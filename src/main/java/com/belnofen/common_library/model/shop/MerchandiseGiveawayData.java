package com.belnofen.common_library.model.shop;

public class MerchandiseGiveawayData {
    public String default_photo_url;
    public int id;
    public String title;
    public String base_price;
    public String market_price;
}

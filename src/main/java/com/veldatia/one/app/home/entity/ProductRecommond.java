/*
 * Public-field data holder for a recommended product: its id, title, slug and image, record-day
 * values, status flags and three product URLs.
 */
package com.veldatia.one.app.home.entity;

public class ProductRecommond {

    public int product_id;
    public int no_eating_record_days;
    public String product_title;
    public String product_slug;
    public boolean over_5_day_no_eating_record;
    public boolean recommend_goods_status;
    public String weixin_product_url;
    public String taobao_product_url;
    public String app_product_url;
    public String img_url;
}

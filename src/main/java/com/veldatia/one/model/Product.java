/*
 * Holds one goods entry with prices as strings, photo URLs, flags and labels. The two-argument
 * constructor fills only the two more fields.
 */
package com.veldatia.one.model;

public class Product {

	public String state;
	public String base_price;
	public int id;
	public String default_photo_url;
	public String big_photo_url;
	/**
	 * Starts as "0", so the count is non-null unless something assigns null.
	 */
	public String total_quantity = "0";
	public String title;
	public String sub_title;
	public String flag_name;
	public String flag_url;

	public String thumb_photo_url;
	public boolean show_more;
	public int more_id;
	public boolean has_video_thumb;

	/**
	 * sku
	 */
	public String slug;
	/**
	 * 显示的活动图
	 */
	public String ad_img_url;
	public String buy_url;
	public String category_name;
	public String market_price;
	public String vip_price;
	public boolean open_vip_price;

	public Product() {
		super();
	}

	/**
	 * Leaves every other field at its default, with total_quantity still "0".
	 */
	public Product(boolean show_more, int more_id) {
		this.show_more = show_more;
		this.more_id = more_id;
	}
}

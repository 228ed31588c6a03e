/*
 * One shipment with its number, carrier, URL and state, plus the ids of the order items it holds.
 */
package com.veldatia.one.model;

public class Shipments extends ModelBase {

	public String shipment_no;
	public String shipment_corp;
	public String shipment_corp_text;
	public String url;
	public String state;
	public String state_text;
	public int[] goods_order_item_ids;

}

/*
 * One shop category with its name, description, id, products, sub-labels and banner showcases.
 */
package com.veldatia.one.model;

import java.util.List;
import com.belnofen.common_library.model.shop.Showcase;

public class ShopList {

	public String name;
	public String description;
	public int id;
	public List<Product> goods;
	public List<Label> sub_labels;
	public List<Showcase> banner_showcases;

}

/*
 * Groups a shop screen's items, category labels, banner showcases, action menu entries and a now
 * string.
 */
package com.veldatia.one.model;

import java.util.List;
import com.belnofen.common_library.model.shop.Showcase;

public class ShopPage {

    public List<ShopBase> datas;
    public List<Label> categories;
    public List<Showcase> banner_showcases;
    public List<ShopRecommendMenu> actions;
    public String now;

}

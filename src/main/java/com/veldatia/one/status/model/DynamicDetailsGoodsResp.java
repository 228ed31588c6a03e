/*
 * Holds the products that GoodsViewBinder passes to its horizontal goods adapter.
 */
package com.veldatia.one.status.model;

import com.belnofen.common_library.model.shop.ProductList;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailsGoodsResp {
    public List<ProductList> goodsList = new ArrayList<>();
}

/*
 * Each group pairs a heading with the ProductList items shown under it.
 */
package com.belnofen.common_library.model.shop;

import java.util.List;

/**
 * 发动态时可挂的商品分组
 */
public class PostGoodsLabels {
    public String            title;
    public List<ProductList> goods_list;
}

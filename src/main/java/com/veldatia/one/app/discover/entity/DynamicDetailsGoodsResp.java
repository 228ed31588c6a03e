/*
 * Holds the goods list shown with a post's details; the list starts empty rather than null.
 */
package com.veldatia.one.app.discover.entity;

import com.belnofen.common_library.model.shop.ProductList;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情带货
 */
public class DynamicDetailsGoodsResp {

    public List<ProductList> goodsList = new ArrayList<>();
}

package com.belnofen.common_library.model.shop;

import java.io.Serializable;

/**
 * 动态里挂的商品
 */
public class ProductList implements Serializable {
    public int    id;
    public String title;
    public String sub_title;
    public String thumb_photo_url;
    /** Local: the item came from a search. */
    public boolean isSearch;
}

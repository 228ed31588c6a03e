package com.veldatia.one.model;

import java.util.List;

/**
 * Group of goods with its own carriage, extra amount, count and goods_list.
 */
public class OrderEditBean {

    public String w_code;
    public String w_name;
    public float carriage;
    public float consume_more;
    public int total_count;
    public List<CartGoodsBean> goods_list;
}

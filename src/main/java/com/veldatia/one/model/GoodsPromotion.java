package com.veldatia.one.model;

public class GoodsPromotion {


    /**
     * title : 网络课程
     * type : system_owner
     */

    public String title;
    /**
     * type is free text such as system_owner. No constants for it are defined here.
     */
    public String type;
    public String action;
}

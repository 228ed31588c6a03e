/*
 * Describes a promotion by action, type, id and title.
 */
package com.veldatia.one.model;

public class PromotionBean {

    public String action;
    public String type;
    public int id;
    public String title;
}

/*
 * A shop section with a type, title, paging ids and an untyped list.
 */
package com.veldatia.one.model;

import java.util.List;

public class ShopBase {

    public static final String HOMEPAGE_SHOWCASE = "homepage_showcase";
    public static final String HOMEPAGE_GOODS = "homepage_goods";

    public String type;
    public String title;
    public int more_id;
    public int next_id;

    /**
     * Elements are plain Objects that readers must cast; type and the two constants are the only
     * shown way to tell the kinds apart.
     */
    public List<Object> list;

}

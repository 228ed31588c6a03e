/*
 * One selectable value of a goods format, with the goods ids it covers and flags for checked and
 * clickable.
 */
package com.veldatia.one.model;

import java.util.Set;

public class GoodsArgument {

    /**
     * goods_ids : [2,3]
     * code : 1-68-1
     * name : 猪
     */

    public Set<Integer> goods_ids;
    public String code;
    public String name;
    public boolean isChecked = false;
    public boolean isCanClick = true;
}

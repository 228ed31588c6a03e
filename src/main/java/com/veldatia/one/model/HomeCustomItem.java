/*
 * Home-screen custom entry with a name and an open flag, plus type-name constants and two static
 * helpers that compare entries by name only.
 */
package com.veldatia.one.model;

import com.veldatia.core.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页自定义内容显示实体类
 */

public class HomeCustomItem {

    /**
     * 用于区分我的-设备与此自定义内容关系
     */
    public static final String TYPE_WATCH = "智能手环/手表";
    public static final String TYPE_BODY_FAT_SCALE = "智能体脂秤";
    public static final String TYPE_STEP_RECORD = "步数记录";
    public static final String TYPE_BABY_HEALTH = "宝宝健康";

    /**
     * name : 喝水
     * isOpen : true
     */

    public String name;
    public boolean isOpen;

    /**
     *  判断集合中是否包含item
     */
    public static boolean contain(List<HomeCustomItem> items, HomeCustomItem item) {
        boolean contain = false;
        // Returns false for a null or empty list or a null item. Otherwise each element's name
        // must be non-null, since equals is called on it.
        if (DataUtils.isEmpty(items) || item == null) {
            return false;
        }
        // Scans the whole list without stopping at the first match; the result is true when any
        // name matches.
        for (HomeCustomItem temp:items) {
            if (temp.name.equals(item.name)) {
                contain = true;
            }
        }
        return contain;
    }

    /**
     * 按 name 去重
     */
    public static List<HomeCustomItem> distinct(List<HomeCustomItem> items) {
        // Keeps the first item for each name, in input order; a null list yields an empty list.
        // Example: names [A, B, A] give two items, A and then B.
        List<HomeCustomItem> newItem = new ArrayList<>();
        if (items != null) {
            for (HomeCustomItem temp: items) {
                // Each check rescans newItem, so the work grows with the square of the list size.
                if (!contain(newItem,temp)) {
                    newItem.add(temp);
                }
            }
        }
        return newItem;
    }
}

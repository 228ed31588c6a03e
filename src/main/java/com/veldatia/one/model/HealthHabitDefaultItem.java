package com.veldatia.one.model;

/**
 * 该类用于构造首页-习惯培养-加载更多的添加习惯item
 */

public class HealthHabitDefaultItem {
    /**
     * id : -1000
     * name : 添加习惯
     * addition : true
     */

    public int id;
    /**
     * The sample pairs id -1000 with addition true for the add-habit entry.
     */
    public String name;
    public boolean addition;
}

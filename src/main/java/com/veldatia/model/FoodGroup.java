/*
 * Holds one food category as public fields, all set together by the constructor; is_menu 1 marks a
 * dish category, and count_lock and count_unlock are kept exactly as given.
 */
package com.veldatia.model;

/**
 * A food category of the food library (is_menu 1: a dish category).
 */
public class FoodGroup {

    public int id;
    public String name;
    public String photo_url;
    public int is_menu;
    public String appraise;
    public int count_lock;
    public int count_unlock;

    public FoodGroup(int id, String name, String photo_url, int is_menu, String appraise,
                     int count_lock, int count_unlock) {
        this.id = id;
        this.name = name;
        this.photo_url = photo_url;
        this.is_menu = is_menu;
        this.appraise = appraise;
        this.count_lock = count_lock;
        this.count_unlock = count_unlock;
    }
}

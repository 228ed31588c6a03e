/*
 * Habit house entry with an id, a name, a link and a picture URL.
 */
package com.veldatia.one.model;

public class HealthHabitHouse {

    /**
     * id : 63
     * name : null
     */

    public int id;
    public String name;
    public String link;
    public String pic_url;
}

/*
 * Holds a sport group's id and name, set by the constructor.
 */
package com.veldatia.model;

public class SportGroup {

    public int id;
    public String name;

    public SportGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

/*
 * A name and id pair in public fields, with no behaviour.
 */
package com.veldatia.one.model;

public class Label {
    public String name;
    public int id;
}

/*
 * A habit choice with a name, long id and selection state.
 */
package com.veldatia.one.model;

public class SelectHabitData {

    public String name;
    public long id;
    public boolean isSelected;
}

/*
 * Checkable option with a code and a name; the two-argument constructor leaves code null.
 */
package com.veldatia.one.model;

public class FormatModel extends ModelBase {

    public boolean isChecked;
    public String code;
    public String name;

    public FormatModel() {
    }

    public FormatModel(boolean isChecked, String name) {
        this.isChecked = isChecked;
        this.name = name;
    }
}

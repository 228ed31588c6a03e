/*
 * Tab model whose tab name is the string given to the constructor and whose description is always
 * null.
 */
package com.veldatia.one.model;

import com.veldatia.one.widgets.tablayout.TabModelInterface;

public class EvaluateUnit implements TabModelInterface {
    public EvaluateUnit(String name) {
        this.name = name;
    }

    private String name;

    @Override
    public String getTabName() {
        return name;
    }

    @Override
    public String getDes() {
        return null;
    }
}

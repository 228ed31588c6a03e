/*
 * Supplies a tab name to a tab layout through TabModelInterface.
 */
package com.belnofen.common_library.model.other;

import com.veldatia.one.widgets.tablayout.TabModelInterface;

/**
 * tab栏里的数据
 */

public class EvaluateUnit implements TabModelInterface {

    private String name;

    public EvaluateUnit(String name) {

        this.name = name;
    }

    @Override
    public String getTabName() {
        return name;
    }

    /**
     * Always returns null, because no description is stored.
     */
    @Override
    public String getDes() {
        return null;
    }
}

package com.veldatia.one.widgets.tablayout;

import com.booheee.view.keyboard.Unit;

/**
 * A food unit as a tab: named by the unit, described by its eaten weight.
 */
public class FoodTabUnit implements TabModelInterface {

    private final Unit unit;

    public FoodTabUnit(Unit unit) {
        this.unit = unit;
    }

    @Override
    public String getTabName() {
        return unit == null ? "" : unit.unit_name;
    }

    @Override
    public String getDes() {
        return unit == null ? "" : unit.eat_weight;
    }
}

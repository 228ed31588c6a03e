/*
 * Keeps an ordered list of conditionals built by chaining start and add. perform runs only the
 * first non-null entry whose contains accepts its own getData value. performAll runs every
 * non-null entry and ignores contains.
 */
package com.veldatia.one.app.account.adapter.viewbinder;

import java.util.ArrayList;

public class ConditionalDelegate {
    private ArrayList<AbstractConditional> abstractConditionals = new ArrayList<>();

    /**
     * Starts true. The first perform or performAll sets it false for good, after which start and
     * add do nothing, so the list stays fixed.
     */
    private boolean mFlag = true;

    public ConditionalDelegate start() {
        if (mFlag) {
            abstractConditionals.clear();
        }
        return this;
    }

    public ConditionalDelegate add(final AbstractConditional abstractConditional) {
        if (mFlag) {
            abstractConditionals.add(abstractConditional);
        }
        return this;
    }

    public void perform() {
        mFlag = false;
        for (AbstractConditional abstractConditional : abstractConditionals) {
            if (abstractConditional != null) {
                // Entries are tested in insertion order. For example, with the list [Hardware,
                // MyFood] and both given "x/new_my_food", Hardware is rejected, MyFood runs, and
                // the loop stops.
                if (abstractConditional.contains(abstractConditional.getData())) {
                    abstractConditional.perform();
                    break;
                }
            }
        }
    }

    public void performAll() {
        mFlag = false;
        for (AbstractConditional abstractConditional : abstractConditionals) {
            if (abstractConditional != null) {
                abstractConditional.perform();
            }
        }
    }
}

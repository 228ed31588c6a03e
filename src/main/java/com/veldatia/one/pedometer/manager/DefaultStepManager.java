/*
 * Step manager that reports no step-counting support. It returns null for the current step, and
 * its asynchronous request does nothing.
 */
package com.veldatia.one.pedometer.manager;

import android.content.Context;

import com.veldatia.one.pedometer.StepModel;

/**
 * for no hardware step counter
 */
public class DefaultStepManager extends AbstractStepManager {

    public DefaultStepManager(Context context) {
        super(context);
    }

    @Override
    public StepModel getCurrentStep() {
        return null;
    }

    @Override
    public void getCurrentStepAsyncs() {
    }

    @Override
    public boolean isSurpportStepCount() {
        return false;
    }

}

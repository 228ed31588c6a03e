/*
 * Callback through which a step manager delivers a step reading and a boolean flag.
 */
package com.veldatia.one.pedometer.manager;

import com.veldatia.one.pedometer.StepModel;

public interface StepListener {
    void onGetCurrentStep(StepModel stepModel, boolean isStartAsync);
}

/*
 * Contract for reading the current steps synchronously or asynchronously, posting them and saving
 * them.
 */
package com.veldatia.one.pedometer.manager;

import com.veldatia.one.pedometer.StepModel;

public interface StepManagerInterface {
    StepModel getCurrentStep();

    void getCurrentStepAsyncs();

    void postStepsToServer();

    void saveSteps();
}

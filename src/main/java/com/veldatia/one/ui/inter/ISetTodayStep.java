/*
 * Single-method callback contract that hands a StepModel to whoever implements it.
 */
package com.veldatia.one.ui.inter;

import com.veldatia.one.pedometer.StepModel;

public interface ISetTodayStep {

    void setTodayStep(StepModel model);
}

package com.veldatia.one.pedometer.manager;

import android.content.Context;

/**
 * Base of the step sources: keeps the context and the listener that readings go to.
 */
public abstract class AbstractStepManager implements StepManagerInterface {

    protected final Context mContext;
    protected StepListener mListener;

    public AbstractStepManager(Context context) {
        mContext = context;
    }

    public void setListener(StepListener listener) {
        mListener = listener;
    }

    public abstract boolean isSurpportStepCount();

    /** A pedometer is shut down through PedometerManager.closePedometer instead of onDestroy. */
    public boolean isPedometer() {
        return false;
    }

    public void onDestroy() {
        mListener = null;
    }

    @Override
    public void postStepsToServer() {
    }

    @Override
    public void saveSteps() {
    }
}

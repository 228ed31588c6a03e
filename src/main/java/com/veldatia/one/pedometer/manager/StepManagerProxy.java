/*
 * Process-wide singleton that owns the active step manager and swaps it by type through
 * StepManagerFactory. As the manager's listener, it forwards each non-null reading onto the
 * default EventBus. Switching or lazily creating a manager happens only while
 * StepUtils.isShowHomeStep() is true. Installing a manager registers the proxy as its listener and
 * immediately requests a reading.
 */
package com.veldatia.one.pedometer.manager;

import android.content.Context;

import com.veldatia.one.MyApplication;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.app.tools.step.util.StepUtils;

import de.greenrobot.event.EventBus;

public class StepManagerProxy implements StepListener {

    /**
     * Null until a manager is first installed; each type switch replaces it with a newly created
     * instance.
     */
    private AbstractStepManager mStepManager;

    /**
     * Holder idiom: the instance is built when Holder is first initialized, which the JVM makes
     * thread-safe.
     */
    public static StepManagerProxy getInstance() {
        return Holder.STEP_MANAGER_PROXY;
    }

    /**
     * 按类型切换计步器，并关闭旧的计步器
     */
    public void setStepManager(@StepManagerFactory.StepType String type) {
        if (!StepUtils.isShowHomeStep()) {
            return;
        }
        // The old manager is shut down before it is replaced; pedometer managers get
        // closePedometer instead of onDestroy.
        if (mStepManager != null) {
            if (mStepManager.isPedometer()) {
                ((PedometerManager) mStepManager).closePedometer();
            } else {
                mStepManager.onDestroy();
            }
        }
        setStepManager(StepManagerFactory.getInstance().setType(type).createStepManager(MyApplication.getContext
                ()));
    }

    private void setStepManager(AbstractStepManager stepManager) {
        mStepManager = stepManager;
        // The listener is set before the request so that the reply reaches onGetCurrentStep.
        mStepManager.setListener(this);
        getCurrentStepAsync();
    }

    @Override
    public void onGetCurrentStep(StepModel stepModel, boolean isStartAsync) {
        // isStartAsync is ignored, and null readings are dropped, so EventBus subscribers only
        // ever receive StepModel objects.
        if (stepModel == null) {
            return;
        }
        EventBus.getDefault().post(stepModel);
    }

    public AbstractStepManager getStepManager() {
        return mStepManager;
    }

    public void getCurrentStepAsync() {
        if (mStepManager != null) {
            mStepManager.getCurrentStepAsyncs();
        } else if (StepUtils.isShowHomeStep()) {
            setStepManager(StepManagerFactory.getInstance().setType("pedometer").createStepManager
                    (MyApplication.getContext()));
            if (mStepManager != null) {
                mStepManager.getCurrentStepAsyncs();
            }
        }
    }

    public void init(Context context) {
        // The context argument is unused; the factory is always given the application context.
        setStepManager("pedometer");
    }

    public void clean() {
        if (mStepManager != null) {
            mStepManager.onDestroy();
        }
    }

    public static class Holder {
        private static final StepManagerProxy STEP_MANAGER_PROXY = new StepManagerProxy();
    }
}

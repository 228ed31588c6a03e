package com.veldatia.one.pedometer.manager;

import android.content.Context;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Makes the step source for a type: the phone's step sensor ("pedometer") where the phone has one,
 * else the source that has no counter.
 */
public class StepManagerFactory {

    public static final String PEDOMETER = "pedometer";
    public static final String CLING = "cling";

    @StringDef({PEDOMETER, CLING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StepType {
    }

    private static final StepManagerFactory INSTANCE = new StepManagerFactory();
    private String type = PEDOMETER;

    public static StepManagerFactory getInstance() {
        return INSTANCE;
    }

    public StepManagerFactory setType(@StepType String type) {
        this.type = type;
        return this;
    }

    public AbstractStepManager createStepManager(Context context) {
        if (PEDOMETER.equals(type)) {
            PedometerManager pedometer = new PedometerManager(context);
            if (pedometer.isSurpportStepCount()) {
                return pedometer;
            }
        }
        return new DefaultStepManager(context);
    }
}

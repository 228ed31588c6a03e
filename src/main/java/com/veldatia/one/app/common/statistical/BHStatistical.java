/*
 * Static entry points that all forward to one shared StatisticalDelegate, created on first use by
 * the holder class.
 */
package com.veldatia.one.app.common.statistical;

import com.veldatia.one.app.common.statistical.base.StatisticalDelegate;

public class BHStatistical {

    public static void saveParams(String eventType, String key, Object value) {
        Holder.STATISTICAL_DELEGATE.saveParams(eventType, key, value);
    }

    public static void startStatistical(String eventType) {
        Holder.STATISTICAL_DELEGATE.statistical(eventType);
    }

    public static void clear() {
        Holder.STATISTICAL_DELEGATE.clear();
    }

    public static void clear(String eventType) {
        Holder.STATISTICAL_DELEGATE.clear(eventType);
    }

    static class Holder {
        /**
         * Class initialization of Holder creates the delegate once, on the first call to any
         * method above.
         */
        static final StatisticalDelegate STATISTICAL_DELEGATE = new StatisticalDelegate();
    }
}

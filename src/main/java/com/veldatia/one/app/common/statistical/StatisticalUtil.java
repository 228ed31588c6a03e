/*
 * Singleton wrapper over BHStatistical. saveParams returns itself and remembers the event type, so
 * calls chain: saveParams("pay", "k", 1).startStatistical() reports "pay".
 */
package com.veldatia.one.app.common.statistical;

public class StatisticalUtil {

    public static StatisticalUtil getInstance() {
        return Holder.STATISTICAL_UTIL;
    }

    public StatisticalUtil saveParams(String eventType, String key, Object value) {
        this.eventType = eventType;
        BHStatistical.saveParams(eventType, key, value);
        return this;
    }

    public void startStatistical(String eventType) {
        BHStatistical.startStatistical(eventType);
    }

    public void startStatistical() {
        BHStatistical.startStatistical(eventType);
    }

    public void clear(String eventType) {
        BHStatistical.clear(eventType);
    }

    public void clear() {
        BHStatistical.clear();
    }

    /**
     * The last type given to saveParams, shared by every caller of the singleton; it is null until
     * then, so a bare startStatistical before that posts nothing.
     */
    private String eventType;

    private static class Holder {
        private static final StatisticalUtil STATISTICAL_UTIL = new StatisticalUtil();
    }
}

package com.veldatia.one.app.common.statistical.base;

import com.veldatia.one.app.common.statistical.BHClickListener;

/**
 * Tracking setup interface; T is the type returned by the setters so calls can be chained.
 */
public interface BaseStatistical<T> {
    /**
     * 设置埋点事件类型
     *
     * @param eventType
     * @return
     */
    T setEventType(String eventType);

    /**
     * 设置事件参数, 如为同一个参数设置多个值则会覆盖
     *
     * @param key
     * @param value
     */
    T setEventParams(String key, Object value);

    void setOnClickListener_V(BHClickListener listener_v);

    /**
     * 为指定事件类型保存参数, 如为同一个参数设置多个值则会覆盖
     *
     * @param eventType 事件类型
     * @param key
     * @param value
     */
    T saveParams(String eventType, String key, Object value);
}

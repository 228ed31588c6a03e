package com.veldatia.one.event;

/**
 * eventBus bean
 * 称数据获取
 */
public class WeightRecordGetEvent {
}

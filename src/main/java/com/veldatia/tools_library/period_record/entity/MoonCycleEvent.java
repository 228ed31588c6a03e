/*
 * Serializable holder whose single public string field carries the event payload.
 */
package com.veldatia.tools_library.period_record.entity;

import java.io.Serializable;

/**
 * 保存周期长度
 */
public class MoonCycleEvent implements Serializable {
    public String data;
}

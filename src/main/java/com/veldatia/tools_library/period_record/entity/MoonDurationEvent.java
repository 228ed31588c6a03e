/*
 * Serializable holder carrying its payload in one public string field.
 */
package com.veldatia.tools_library.period_record.entity;

import java.io.Serializable;

/**
 * 保存经期长度
 */
public class MoonDurationEvent implements Serializable {
    public String data;

}

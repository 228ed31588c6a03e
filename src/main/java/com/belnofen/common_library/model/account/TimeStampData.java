/*
 * A reply model with one public boolean and no accessors, read and written directly.
 */
package com.belnofen.common_library.model.account;

/**
 * 服务端按时间判断当前能否记录
 */
public class TimeStampData {
    public boolean can_record;
}

/*
 * Serializable base giving every record a record_on date string.
 */
package com.veldatia.one.model.mine;

import java.io.Serializable;

/**
 * 记录的公共父类（日历里的体重、围度等记录）
 */
public class BaseRecord implements Serializable {
    public String record_on;
}

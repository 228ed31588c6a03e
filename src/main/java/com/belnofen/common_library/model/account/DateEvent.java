/*
 * Carries the chosen date as a plain string and is Serializable.
 */
package com.belnofen.common_library.model.account;

import java.io.Serializable;

/**
 * 日期选择结果（生日、开始日期、预产期等）
 */
public class DateEvent implements Serializable {
    public String date;
}

/*
 * Carries one chosen condition as a string and is Serializable.
 */
package com.belnofen.common_library.model.account;

import java.io.Serializable;

/**
 * 单项情况选择结果（哺乳情况、腹直肌、孕期运动等）
 */
public class ConditionEvent implements Serializable {
    public String condition;
}

/*
 * Carries the chosen gender as a plain string and is Serializable.
 */
package com.belnofen.common_library.model.account;

import java.io.Serializable;

/**
 * 性别选择结果
 */
public class GenderEvent implements Serializable {
    public String gender;
}

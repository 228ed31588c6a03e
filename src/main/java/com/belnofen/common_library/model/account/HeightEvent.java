/*
 * Holds a chosen height as a string plus the member's int position.
 */
package com.belnofen.common_library.model.account;

import java.io.Serializable;

/**
 * 身高选择结果；position 标明是哪位家庭成员的
 */
public class HeightEvent implements Serializable {
    public String height;
    public int    position;
}

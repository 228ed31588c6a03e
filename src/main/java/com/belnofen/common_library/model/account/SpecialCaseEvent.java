/*
 * A serializable model with one field, an array of strings that holds the chosen options, so it
 * can be passed between screens as it is.
 */
package com.belnofen.common_library.model.account;

import java.io.Serializable;

/**
 * 多选情况的选择结果（特殊情况、盆底肌）
 */
public class SpecialCaseEvent implements Serializable {
    public String[] specialCaseArray;
}

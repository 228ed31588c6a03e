/*
 * Same shape as the father's event: height as a string plus position.
 */
package com.belnofen.common_library.model;

import java.io.Serializable;

/**
 * 母亲身高选择结果
 */
public class MotherHeightEvent implements Serializable {
    public String height;
    public int    position;
}

/*
 * Holds the chosen height as a string and an int position.
 */
package com.belnofen.common_library.model;

import java.io.Serializable;

/**
 * 父亲身高选择结果
 */
public class FatherHeightEvent implements Serializable {
    public String height;
    public int    position;
}

/*
 * Serializable holder for a single scan result code string.
 */
package com.veldatia.core.model;

import java.io.Serializable;

/**
 * 扫码结果
 */

public class GeneticTestingScanCodeEvent implements Serializable {
    public String code;
}

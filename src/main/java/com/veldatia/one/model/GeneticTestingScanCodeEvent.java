/*
 * Serializable holder for a single scanned code string.
 */
package com.veldatia.one.model;

import java.io.Serializable;

public class GeneticTestingScanCodeEvent implements Serializable {
    public String code;
}

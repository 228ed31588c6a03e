/*
 * Carries the chosen phase as a string and is Serializable.
 */
package com.belnofen.common_library.model.account;

import java.io.Serializable;

/**
 * 阶段（目标）选择结果
 */
public class PhaseEvent implements Serializable {
    public String phase;
}

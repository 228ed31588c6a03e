/*
 * Carries the chosen stage as a string and is Serializable.
 */
package com.belnofen.common_library.model.account;

import java.io.Serializable;

/**
 * 减脂阶段选择结果
 */
public class LoseFatStageEvent implements Serializable {
    public String lose_fat_stage;
}

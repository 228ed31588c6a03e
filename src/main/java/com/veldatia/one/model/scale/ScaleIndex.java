package com.veldatia.one.model.scale;

import java.util.Locale;

/**
 * 体脂秤的一项指标。division 是从低到高的分段边界（首尾为刻度两端），LEVEL_NAME 是各段的名称：
 * 数值落在第 i 段（不小于 division[i]、小于 division[i + 1]）时等级为 i - 1，最低为 0。
 */
public abstract class ScaleIndex {
    /** Colour of a value in the standard range. */
    public static final int COLOR_STANDARD = 0xFF3FC392;

    protected float[]  division;
    protected String[] LEVEL_NAME;

    public abstract String getName();

    public abstract String getUnit();

    public abstract float getValue();

    public abstract int getColor();

    public abstract int getDes();

    public float[] getDivision() {
        return division;
    }

    /**
     * The number of inner boundaries (division[1] up to the one before the last) the value
     * reaches; 0 without a division.
     */
    public int getLevel() {
        if (division == null) {
            return 0;
        }
        float value = getValue();
        int level = 0;
        for (int i = 1; i < division.length - 1; i++) {
            if (value >= division[i]) {
                level = i;
            }
        }
        return level;
    }

    public String getLevelName() {
        int level = getLevel();
        if (LEVEL_NAME == null || level < 0 || level >= LEVEL_NAME.length) {
            return "";
        }
        return LEVEL_NAME[level];
    }

    /**
     * No value was measured.
     */
    public boolean isEmpty() {
        return getValue() <= 0;
    }

    /**
     * The value with one decimal and its unit, e.g. "21.5%"; "--" when empty.
     */
    public String getValueWithUnit() {
        if (isEmpty()) {
            return "--";
        }
        return String.format(Locale.US, "%.1f", getValue()) + getUnit();
    }
}

/*
 * Holds a caller-supplied name, value and unit as a scale index with no levels: the level is
 * always 0, the level name is empty, and the colour and description resource are both 0.
 */
package com.veldatia.one.model.scale;

public class FakeIndex extends ScaleIndex {

    private String name;

    private float value;

    private String unit;

    /**
     * The values are stored as passed, with no checks or conversion.
     */
    public FakeIndex(String name, float value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public int getDes() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public String getLevelName() {
        return "";
    }

}

package com.veldatia.one.model.scale;

import java.util.List;

public class ScaleIndex {
    public String name;

    public String getName() {
        return name;
    }
    public List<Object> des;

    public List<Object> getDes() {
        return des;
    }
    public String division;

    public String getDivision() {
        return division;
    }
    public String valueWithUnit;

    public String getValueWithUnit() {
        return valueWithUnit;
    }
    public String levelName;

    public String getLevelName() {
        return levelName;
    }
    public String value;

    public String getValue() {
        return value;
    }
    public String color;

    public String getColor() {
        return color;
    }
    public String unit;

    public String getUnit() {
        return unit;
    }
}

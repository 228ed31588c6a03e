package com.veldatia.one.model.home;

public class HomeCardItemV2 {
    public String data;
    public String code;
    public String name;
    public boolean isPay;
    public boolean has_evaluated;
    public String nutrition_package;
    public String extra;

    public String getCode() {
        return code;
    }
    public boolean visible;

    public boolean isVisible() {
        return visible;
    }
    public boolean editable;

    public boolean isEditable() {
        return editable;
    }

    public static class Data {
    }

    public static class Wisdom {
    }
}

package com.veldatia.one.model.mine;

public class Measure {

    public static class MeasureType {
    }
}

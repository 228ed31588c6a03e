package com.veldatia.one.model.mine;

/**
 * 体重和围度记录
 */
public class Measure {

    /**
     * The record kinds, each with the code the server and the girth screens use.
     */
    public enum MeasureType {
        WEIGHT("weight"),
        WAIST("waist"),
        THIGH("thigh"),
        SHANK("shank"),
        HIP("hip"),
        BRASS("brass"),
        ARM("arm");

        private final String type;

        MeasureType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}

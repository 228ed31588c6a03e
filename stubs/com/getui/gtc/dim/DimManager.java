// Stand-in for the Getui GTC DimManager: device-info entries; the stand-in collects none, so every entry reads as absent (null).
package com.getui.gtc.dim;

public class DimManager {

    private static final DimManager INSTANCE = new DimManager();

    public static DimManager getInstance() {
        return INSTANCE;
    }

    public Object get(DimRequest request) {
        return null;
    }
}

// Stand-in for the QN scale SDK's device-info table: whether any scale may be connected, and which internal models are known; the stand-in's table knows every model.
package com.yolanda.health.qnblesdk.utils;

class QNFileDataUtils {

    /** 1: connect to any scale, whatever its name and model. */
    static int connectOther = 0;

    static boolean isContainModel(String model) {
        return model != null;
    }
}

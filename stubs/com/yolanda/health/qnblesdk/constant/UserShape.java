// Stand-in for the QN scale SDK's UserShape: the user's build, for some scales' algorithms.
package com.yolanda.health.qnblesdk.constant;

public enum UserShape {
    SHAPE_NONE
}

// Stand-in for Banner 1.x (com.youth.banner), not on Maven Central: the indicator styles a Banner takes.
package com.youth.banner;

public final class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    private BannerConfig() {
    }
}

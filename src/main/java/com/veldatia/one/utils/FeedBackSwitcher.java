/*
 * Always reports that it is feedback time; no condition is checked.
 */
package com.veldatia.one.utils;

public class FeedBackSwitcher {
    public static boolean isFeedbackTime() {
        return true;
    }
}

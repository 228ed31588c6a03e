/*
 * Reports a course as enabled only when it is open, unbought and unfinished.
 */
package com.veldatia.one.app.discover.utils;

public class CheckCourseStatus {
    public static boolean isEnableCourse(boolean isOpen, boolean isBought, boolean isFinished) {
        return isOpen && !isFinished && !isBought;
    }
}

package com.veldatia.one.app.community.ui;

/**
 * Description: 检查课程的状态：是否报名，是否抢完等
 **/
public class CheckCourseStatus {
    /**
     * 课程是否可报名
     *
     * @param canJoin 课程是否开放
     * @param full    课程人已抢完
     * @param watched 课程是否已报名
     * @return true=可点击报名，false=不可点击
     */
    public static boolean isEnableCourse(boolean canJoin, boolean full, boolean watched) {
        // The course is clickable only when it is open, not yet joined and not full. Any one
        // failing disables it.
        return canJoin && !watched && !full;
    }
}

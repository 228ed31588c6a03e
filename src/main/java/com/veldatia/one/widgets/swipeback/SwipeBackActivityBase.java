package com.veldatia.one.widgets.swipeback;

/**
 * Contract for an activity that can be dismissed by swiping, through its SwipeBackLayout.
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout being used for the Activity
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * Enables/Disables the slide of the Activity
     *
     * @param enable whether sliding back is enabled
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contents and finish the activity
     */
    void scrollToFinishActivity();

}

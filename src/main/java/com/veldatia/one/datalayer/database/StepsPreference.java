package com.veldatia.one.datalayer.database;

import com.veldatia.one.MyApplication;
import com.veldatia.one.model.ManualStepDiffModel;
import com.veldatia.one.utils.SPUtil;
import com.google.gson.Gson;

/**
 * Pedometer settings: counting on or off, the step notification, the daily goal and the manual
 * correction of the day's steps.
 */
public class StepsPreference {

    private static final String SP_NAME = "stepsPreference";
    private static final String STEP_OPEN = "step_open";
    private static final String STEP_NOTIFICATION = "step_notification";
    private static final String GOAL_STEP = "goal_step";
    private static final String IS_FIRST = "is_first";
    private static final String MANUAL_STEP_DIFF = "manual_step_diff";

    public static final int DEFAULT_GOAL_STEP = 10000;

    private StepsPreference() {
        throw new AssertionError();
    }

    private static SPUtil sp() {
        return new SPUtil(MyApplication.getContext(), SP_NAME);
    }

    /**
     * Counting is on until the user turns it off.
     */
    public static boolean isStepOpen() {
        return sp().getBoolean(STEP_OPEN, true);
    }

    public static void putStepOpen(boolean open) {
        sp().putBoolean(STEP_OPEN, open);
    }

    public static boolean isStepNotificationOpen() {
        return sp().getBoolean(STEP_NOTIFICATION, true);
    }

    public static void putStepNotification(boolean open) {
        sp().putBoolean(STEP_NOTIFICATION, open);
    }

    public static int getGoalStep() {
        return sp().getInt(GOAL_STEP, DEFAULT_GOAL_STEP);
    }

    public static void putGoalStep(int goal) {
        sp().putInt(GOAL_STEP, goal);
    }

    public static void putIsFirst(boolean isFirst) {
        sp().putBoolean(IS_FIRST, isFirst);
    }

    /**
     * Stores the step difference the user entered by hand for its date (JSON).
     */
    public static void putManualStepDiff(ManualStepDiffModel diff) {
        sp().putString(MANUAL_STEP_DIFF, new Gson().toJson(diff));
    }
}

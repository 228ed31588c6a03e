package com.veldatia.core.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * The stack of open activities, kept by the Application's lifecycle callbacks (addActivity when
 * created, removeActivity when destroyed), with the last resumed one beside it.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();
    private WeakReference<Activity> resumedActivity;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (getResumedActivity() == activity) {
                resumedActivity = null;
            }
        }
    }

    public Activity getResumedActivity() {
        return resumedActivity == null ? null : resumedActivity.get();
    }

    public void setResumedActivity(Activity activity) {
        resumedActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * The last resumed activity while it is still open, else the last one added.
     */
    public Activity getTopActivity() {
        Activity resumed = getResumedActivity();
        if (resumed != null && !resumed.isFinishing() && activityStack.contains(resumed)) {
            return resumed;
        }
        return currentActivity();
    }

    /**
     * The last activity added, or null when none is open.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * The activity below the current one, or null.
     */
    public Activity preActivity() {
        int size = activityStack.size();
        return size < 2 ? null : activityStack.get(size - 2);
    }

    /**
     * The activity two below the current one, or null.
     */
    public Activity preTwoActivity() {
        int size = activityStack.size();
        return size < 3 ? null : activityStack.get(size - 3);
    }

    /**
     * The most recently added open activity of this class, or null.
     */
    public Activity findActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public boolean isOpenActivity(Class<?> cls) {
        return findActivity(cls) != null;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity of this class.
     */
    public void finishActivity(Class<?> cls) {
        List<Activity> toFinish = new ArrayList<>();
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                toFinish.add(activity);
            }
        }
        for (Activity activity : toFinish) {
            finishActivity(activity);
        }
    }

    public void finishAllActivity() {
        List<Activity> all = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity except those of the given class.
     */
    public void finishAllActivity(Class<?> except) {
        Iterator<Activity> iterator = activityStack.iterator();
        List<Activity> toFinish = new ArrayList<>();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.getClass().equals(except)) {
                toFinish.add(activity);
                iterator.remove();
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

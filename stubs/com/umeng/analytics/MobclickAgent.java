// Stand-in for the Umeng analytics SDK's MobclickAgent: events, page sessions and error reports are kept in memory (tests read them); nothing leaves the machine.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    private static final List<String[]> events = new ArrayList<>();
    private static final List<String> errors = new ArrayList<>();
    private static int resumed;

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        synchronized (events) {
            events.add(new String[]{eventId, label});
        }
    }

    public static void onResume(Context context) {
        synchronized (events) {
            resumed++;
        }
    }

    public static void onPause(Context context) {
        synchronized (events) {
            resumed--;
        }
    }

    public static void reportError(Context context, String error) {
        synchronized (events) {
            errors.add(error);
        }
    }

    /** Events recorded so far, oldest first: {event id, label or null}. */
    public static List<String[]> getRecordedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    public static List<String> getReportedErrors() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(errors));
        }
    }

    /** Pages resumed and not yet paused. */
    public static int getOpenPages() {
        synchronized (events) {
            return resumed;
        }
    }
}

/*
 * A single daemon thread posts a small task to the main looper, sleeps five seconds, then checks
 * whether the task ran. If the main thread stayed busy the whole time, the counter has not
 * advanced, and the thread logs the main thread's current stack as a warning. initMonitor starts
 * the thread only once, and later calls return at once.
 */
package com.belnofen.common_library.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Debug-build watchdog: logs the main thread's stack whenever it stays blocked for five seconds.
 */
public class MonitorManager {

    private static final String TAG = "MonitorManager";
    private static final long TIMEOUT_MS = 5000;
    private static final MonitorManager INSTANCE = new MonitorManager();

    /**
     * Volatile because the main thread writes it while the watchdog thread reads it.
     */
    private volatile long tick;
    private Thread watchdog;

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initMonitor() {
        if (watchdog != null) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        watchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    // Example: at tick 7 the posted task would set 8; if tick still reads 7 after
                    // the sleep, the main thread never ran it.
                    final long expected = tick + 1;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tick = expected;
                        }
                    });
                    try {
                        Thread.sleep(TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (tick != expected) {
                        StringBuilder trace = new StringBuilder("main thread blocked for 5 s:");
                        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                            trace.append("\n    at ").append(element);
                        }
                        Log.w(TAG, trace.toString());
                    }
                }
            }
        }, TAG);
        watchdog.setDaemon(true);
        watchdog.start();
    }
}

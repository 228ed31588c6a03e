// Stand-in for the wearable OMS SDK's TaskExecutor: runs its work on a background pool.
package com.heytap.wearable.oms.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}

/*
 * Holds the executor service for bus code to use, which defaults to one cached thread pool shared
 * by every instance.
 */
package com.veldatia.core.eventbus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBusBuilderH {

    private static final ExecutorService DEFAULT_EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    ExecutorService executorService = DEFAULT_EXECUTOR_SERVICE;
}

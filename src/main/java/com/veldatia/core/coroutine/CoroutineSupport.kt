/*
 * Gives callers a scope whose coroutines share one job, so they can be cancelled together.
 */
package com.veldatia.core.coroutine

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * 运行在主线程的协程作用域，可通过cancelAllJob统一取消
 */
class CoroutineSupport : CoroutineScope {

    /**
     * SupervisorJob keeps one child's failure from cancelling the others.
     */
    private val job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun cancelAllJob() {
        // A cancelled job stays cancelled, so later launches here start cancelled.
        job.cancel()
    }

}

/*
 * Gives a scope running coroutines on the main dispatcher under one SupervisorJob, so one failing
 * child leaves its siblings running; cancelAllJob cancels them all.
 */
package com.veldatia.core.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class CoroutineSupport : CoroutineScope {

    private val job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun cancelAllJob() {
        job.cancel()
    }
}

/*
 * Launches block in GlobalScope on the main dispatcher after a pause; cancelling the returned Job
 * during the delay stops block from running.
 */
package com.belnofen.common_library.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs block on the main thread after delayMillis.
 */
fun launchDelay(delayMillis: Long, block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.Main) {
        delay(delayMillis)
        block()
    }

package com.belnofen.common_library.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The map as a JSON request body (nested maps and lists become JSON objects and arrays).
 */
fun Map<String, *>.toRequestBody(): RequestBody =
    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject(this).toString())

/**
 * Runs block on the main thread after delayMillis.
 */
fun launchDelay(delayMillis: Long, block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.Main) {
        delay(delayMillis)
        block()
    }

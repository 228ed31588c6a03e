/*
 * Log tag and the handler message code for progress updates.
 */
@file:JvmName("MusicPlayerKt")

package com.veldatia.one.app.tools.sleep.service

const val TAG = "sleep_music"

const val NOTIFY_PROGRESS = 1

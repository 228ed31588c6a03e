package com.veldatia.core.http

/**
 * Posted on EventBus after a timeout or a 502/503/504, so that the main screen checks the
 * server's status.
 */
class CheckServerEvent

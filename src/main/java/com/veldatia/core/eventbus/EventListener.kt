/*
 * Single-method event callback; as a fun interface it can be implemented with a lambda.
 */
package com.veldatia.core.eventbus

fun interface EventListener<T> {
    fun event(eventBean: T)
}

/*
 * Carries the message and scheme of an ApiException with code 181 to EventBus subscribers.
 */
package com.veldatia.core.http

data class ErrorTipsData(val message: String?, val scheme: String?)

/*
 * Wraps one call to an IWearableService: execute runs the supplied lambda and stores its result,
 * or a failure built with Status(8, message) if it throws. complete later hands that stored
 * result, or a failure, to a ResultDispatcher on the given looper. execute must run before
 * complete with a success status, since reading the unset result throws. Requests compare equal by
 * requestId.
 */
package com.heytap.wearable.oms.internal

import android.content.Context
import android.os.Looper
import com.heytap.wearable.oms.aidl.IWearableService
import com.heytap.wearable.oms.common.Result
import com.heytap.wearable.oms.common.Status
import com.heytap.wearable.oms.core.ResultDispatcher
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates

internal class WearableRequest<R : Result>(
    looper: Looper,
    private val execute: (Context, Int, IWearableService) -> R,
    private val fail: (Int, Status) -> R,
    private val ack: Boolean
) {
    /**
     * Set by execute; Delegates.notNull throws IllegalStateException if read before that.
     */
    private var result: R by Delegates.notNull()

    // Unique id taken from the shared counter on first access
    val requestId: Int by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { requestIdCounter.incrementAndGet() }

    val isAck get() = ack

    val dispatcher: ResultDispatcher<R> = object : ResultDispatcher<R>(looper) {

        // Failed results are built by fail, tagged with this request's id.
        override fun createFailedResult(status: Status) = fail(requestId, status)

    }

    fun deliverFailure(status: Status) = dispatcher.setFailure(status)

    fun deliverResult(result: R) = dispatcher.setResult(result)

    fun complete(status: Status) =
        if (status.isSuccess) deliverResult(result) else deliverFailure(status)

    fun execute(context: Context, service: IWearableService): R {
        result = try {
            execute.invoke(context, requestId, service)
        } catch (e: Exception) {
            fail(requestId, Status(8, e.message))
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WearableRequest<*>
        return requestId == other.requestId
    }

    override fun hashCode(): Int {
        return requestId.hashCode()
    }

    companion object {
        private val requestIdCounter = AtomicInteger(0)
    }
}

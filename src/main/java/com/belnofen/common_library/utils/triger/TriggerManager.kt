/*
 * Runs named triggers one at a time in queue order, keeping the current one in blockNode. next()
 * polls the queue, skips triggers marked invalid and fires the current trigger's strike, then
 * moves on unless that trigger is in chokeMode. A trigger polled without a strike stays current
 * until attach() gives it one by name, which fires it at once. A chokeMode trigger stays current
 * until cancel() or an outside next() call. When the queue runs dry the manager clears itself, and
 * the next register() restarts the chain.
 */
package com.belnofen.common_library.utils.triger

import android.util.Log
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 触发
 */
class TriggerManager private constructor(triggerList: ConcurrentLinkedQueue<Trigger>?) {

    private var triggerList: ConcurrentLinkedQueue<Trigger>? = triggerList

    /**
     * Null means the chain is idle, which is what register() checks before auto-starting.
     */
    private var blockNode: Trigger? = null

    private var debugMode = false

    @Synchronized
    fun register(trigger: Trigger): TriggerManager {
        log("TriggerManager register " + triggerList?.size + ": " + trigger.name)
        if (triggerList == null) {
            triggerList = ConcurrentLinkedQueue()
        }
        triggerList?.offer(trigger)

        if (blockNode == null) {
            log("TriggerManager autoStart")
            next()
        }
        return this
    }

    @Synchronized
    fun attach(name: String, strike: Trigger.Strike) {
        log("TriggerManager attach $name")

        if (tryWakeUp(name, strike)) {
            log("TriggerManager blockNode wakeup")
            return
        }

        triggerList?.let {
            if (it.isEmpty()) {
                return
            }
            // Only the first queued trigger with a matching name gets the strike; with no match
            // the strike is dropped.
            it.forEach { trigger ->
                if (trigger.name == name) {
                    trigger.strike = strike
                    return
                }
            }
        }
    }

    private fun tryWakeUp(name: String?, strike: Trigger.Strike): Boolean {
        if (isCurrentNode(name)) {
            strike.strike()
            if (blockNode != null && !blockNode!!.chokeMode) {
                next()
            }
            return true
        }
        return false
    }

    private fun isCurrentNode(name: String?): Boolean {
        if (blockNode != null) {
            if (blockNode == null) throw NullPointerException()
            if (blockNode!!.name == name) {
                return true
            }
        }
        return false
    }

    @Synchronized
    fun next() {
        blockNode = triggerList?.poll()
        log("TriggerManager next " + blockNode?.name)
        blockNode?.let {
            if (it.invalid) {
                log("TriggerManager invalid ${it.name}")
                next()
                return
            }

            // strike() returns Unit, so run executes exactly when a strike is set; without one the
            // chain waits here.
            it.strike?.strike()?.run {
                if (!it.chokeMode) {
                    next()
                }
            }
        }

        if (blockNode == null) {
            clear()
        }
    }

    @Synchronized
    fun cancel(name: String) {
        log("TriggerManager cancel $name")
        triggerList?.let {
            if (!it.isEmpty()) {
                // Only the first queued match is flagged, and next() discards it when it is
                // polled.
                it.firstOrNull { trigger -> trigger.name == name }?.invalid = true
            }
        }

        // The current trigger has already left the queue, so cancelling it means advancing.
        if (isCurrentNode(name)) {
            log("TriggerManager cancel next $name")
            next()
        }
    }

    @Synchronized
    fun clear() {
        log("TriggerManager clear")
        blockNode = null
        triggerList?.clear()
    }

    /**
     * 内部类，创建TriggerManager对象
     */
    class Builder {

        private val triggerList: ConcurrentLinkedQueue<Trigger> = ConcurrentLinkedQueue()

        fun with(trigger: Trigger): Builder {
            triggerList.offer(trigger)
            return this
        }

        /**
         * The chain starts here, so the first trigger may fire before the caller receives the
         * manager.
         */
        fun create(): TriggerManager {
            val manager = TriggerManager(triggerList)
            manager.next()
            return manager
        }
    }

    /**
     * 调试方法
     */
    fun log(content: String?) {
        if (debugMode && content != null) {
            Log.e("Trigger", content)
        }
    }
}

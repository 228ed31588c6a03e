/*
 * Callback with a single notification that a removal happened.
 */
package com.veldatia.one.app.companionCircle.bean

interface RemoveStatusCallback {
    fun removed()
}

/*
 * Declares a data holder that can test given data and perform an action.
 */
package com.veldatia.one.app.account.adapter.viewbinder

abstract class AbstractConditional<T> {

    abstract val data: T

    abstract fun contains(data: T): Boolean

    abstract fun perform()

}

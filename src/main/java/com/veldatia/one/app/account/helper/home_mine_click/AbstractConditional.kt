/*
 * Abstract base pairing a value of type T with a membership test and an action.
 */
package com.veldatia.one.app.account.helper.home_mine_click

abstract class AbstractConditional<T> {

    abstract val data: T

    abstract fun contains(data: T): Boolean

    abstract fun perform()
}

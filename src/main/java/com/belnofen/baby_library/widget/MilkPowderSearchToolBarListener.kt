/*
 * Callbacks for cancel, search and trimmed text changes.
 */
package com.belnofen.baby_library.widget

/**
 *  搜索 事件回调接口
 */
interface MilkPowderSearchToolBarListener {
    fun back()
    fun searMilkPowder()
    fun afterTextChanged(result: String?)
}

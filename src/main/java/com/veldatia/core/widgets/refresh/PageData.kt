/*
 * One page of list items; totalPageCount defaults to Int.MAX_VALUE.
 */
package com.veldatia.core.widgets.refresh

class PageData(val dataList: MutableList<Any> = arrayListOf<Any>(), var totalPageCount: Int = Integer.MAX_VALUE)

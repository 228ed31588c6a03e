/*
 * Selection contract for binders with per-position selection and select-all.
 */
package com.veldatia.one.ui.adapter.binder

interface SelectVB {

    fun checkSelect(position: Int): Boolean

    fun setSelectStatus(position: Int, deleteStatus: Boolean)

    fun selectAll(isSelectAll: Boolean): Boolean
}

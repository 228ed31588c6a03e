/*
 * Contract for list rows that can be switched between normal display and a multi-select delete
 * mode, with per-position selection flags and select-all.
 */
package com.veldatia.one.ui.adapter.ViewBinder

interface DeleteVB {
    fun changeDeleteStatus(status: Int) //改变删除状态，选择或者普通

    fun checkDelete(position: Int): Boolean //检查当前item是否选中状态

    fun setDeleteStatus(position: Int, deleteStatus: Boolean) //设置一个item为选中状态

    fun isShowDelete(): Boolean //是否显示选择框

    fun selectAll(isSelectAll: Boolean): Boolean //全选
}

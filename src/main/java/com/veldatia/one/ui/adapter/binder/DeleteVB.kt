/*
 * Contract for list binders that have a normal mode and a delete mode, where rows are marked by
 * position for removal.
 */
package com.veldatia.one.ui.adapter.binder

interface DeleteVB {

    /**
     * 改变删除or普通状态
     */
    fun changeDeleteStatus(status: Int)

    /**
     * 获取当前item选中状态
     */
    fun checkDelete(position: Int): Boolean

    /**
     * 设置当前item选中状态
     */
    fun setDeleteStatus(position: Int, deleteStatus: Boolean)

    /**
     * 是否显示删除view
     */
    fun isShowDelete(): Boolean

    /**
     * 全选
     */
    fun selectAll(isSelectAll: Boolean): Boolean

}

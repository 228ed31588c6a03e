/*
 * Describes an add, correct or delete operation on a parent, with the parent's id, optional sex,
 * name and avatar, and a success flag that defaults to true. Callers build it with one of the
 * constructors and may then chain setId and change. Each of those sets one field and returns the
 * same instance.
 */
package com.belnofen.common_library.model.family

import androidx.annotation.StringDef

class ParentOperateEvent {
    /**修改成功与否*/
    var change: Boolean = true
    var parentId = 0

    var operateType: String? = null

    var sex: String? = null
    var name: String? = null
    var avatar_url: String? = null


    constructor(
        parentId: Int,
        @OperateType operateType: String?, sex: String?, name: String?, avatar_url: String?
    ) {
        this.parentId = parentId
        this.operateType = operateType
        this.sex = sex
        this.name = name
        this.avatar_url = avatar_url
    }

    /**
     * Leaves parentId at 0 and the other details null until setId is called.
     */
    constructor(@OperateType operateType: String?) {
        this.operateType = operateType
    }

    fun setId(parentId: Int):ParentOperateEvent{
        this.parentId = parentId
        return this
    }

    fun change(change:Boolean): ParentOperateEvent {
        this.change = change
        return this
    }
    constructor()

    /**
     * Defines valid operate types.
     */
    @StringDef(ADD, CORRECT, DELETE)
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class OperateType


    companion object{
        /**增加*/
        const val ADD = "add"

        /**修改*/
        const val CORRECT = "correct"

        /**删除*/
        const val DELETE = "delete"

    }
}

/*
 * Holds one option of a selection dialog: a display label, a selected flag and a type string that
 * is one of COME, GO or DELETE.
 */
package com.veldatia.tools_library.period_record.entity

class DialogSelectBean(var tabName: String = "", var isSelect: Boolean = false, var type: String = COME) {


    companion object {
        const val COME = "come"
        const val GO = "go"
        const val DELETE = "delete"
    }

    /**
     * come, go and delete overwrite this instance in place and return it, so each option needs its
     * own bean; each sets a fixed label, the flag and its type.
     */
    fun come(isSelect: Boolean = false): DialogSelectBean {
        this.tabName = "大姨妈来了"
        this.isSelect = isSelect
        this.type = COME
        return this
    }

    fun go(isSelect: Boolean = false): DialogSelectBean {
        this.tabName = "大姨妈走咯"
        this.isSelect = isSelect
        this.type = GO
        return this
    }

    fun delete(isSelect: Boolean = false): DialogSelectBean {
        this.tabName = "删除当前记录"
        this.isSelect = isSelect
        this.type = DELETE
        return this
    }
}

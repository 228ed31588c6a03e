/*
 * Dine-diary navigation contract. A toRecordActivity() call with no arguments binds to the
 * parameterless overload, because the editing overload requires record_on.
 */
package com.veldatia.core.router

interface IDineDiaryRouter : IRouterProvider {
    fun toHomeActivity(pageFrom: String? = null)

    fun toRecordActivity()

    /**
     * 跳转到编辑饮食日记页面（用于更新数据）
     *
     * note_id：饮食日记id
     * record_on：饮食日记所在月份
     */
    fun toRecordActivity(note_id: Int? = 0, record_on: String)
}

/*
 * Search callbacks where regular results include total pages, quick results don't, and each kind
 * gets a finish call.
 */
package com.veldatia.one.app.tools.baby.bean

import com.belnofen.common_library.model.MilkPowderItem

interface IGetMilkPowderSearchListener {
    fun getSearchResult(data: List<MilkPowderItem>?, totalPages: Int)

    fun getQuickSearchResult(data: List<MilkPowderItem>?)

    fun getSearchFinish()

    fun getQuickSearchFinish()
}

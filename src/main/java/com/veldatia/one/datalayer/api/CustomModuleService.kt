/*
 * Declares a preferences store named home_custom_module through briefpreference annotations. The
 * list read, observable read, update and remove methods all share one key, so they act on the same
 * stored module order.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.model.HomeCustomItem
import com.ethanhua.briefpreference.Clear
import com.ethanhua.briefpreference.Default
import com.ethanhua.briefpreference.Key
import com.ethanhua.briefpreference.Remove
import com.ethanhua.briefpreference.SpName
import io.reactivex.Observable

@SpName("home_custom_module")
interface CustomModuleService {

    @Key("home_custom_module_key")
    fun listSortModules(@Default defaultValue: List<out HomeCustomItem>): List<HomeCustomItem>

    @Key("home_custom_module_key")
    fun listObservableSortModules(@Default defaultValue: List<out HomeCustomItem>): Observable<List<HomeCustomItem>>

    @Key("home_custom_module_key")
    fun updateSortModules(list: List<out HomeCustomItem>)

    @Key("home_custom_module_key")
    @Remove
    fun deleteListSortModules()

    @Key("home_top_module")
    fun updateTopModule(name: String)

    /**
     * Emits the stored top module name, or defaultValue when none is saved.
     */
    @Key("home_top_module")
    fun getTopModule(@Default defaultValue: String): Observable<String>

    /**
     * Wipes every key in this store, both list and top module.
     */
    @Clear
    fun clear()
}

const val HEALTH_LEVEL = "health_level"

const val WEIGHT_PROGRESS = "weight_progress"

/*
 * Keeps the home screen's ordered module list in a preference-backed store, built by
 * BriefPreference with a Gson converter, and reads it against HomeCustomModuleVersionManager's
 * latest origin list, always passing the result through HomeCustomItem.distinct. Mutators read the
 * current list, reorder or filter it in memory, then write it back through save. Two
 * BehaviorSubjects seeded with 0 act as plain triggers, and topModuleDefaultSource is combined
 * with the stored top module so the fallback choice is recomputed when notified.
 */
package com.veldatia.one.datalayer

import android.text.TextUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.datalayer.api.CustomModuleService
import com.veldatia.one.datalayer.database.HomeCustomModuleVersionManager
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.datalayer.utils.GsonConverterFactory
import com.veldatia.one.model.HomeCustomItem
import com.veldatia.one.app.tools.step.util.StepUtils
import com.veldatia.core.util.permission.BleUtil
import com.ethanhua.briefpreference.BriefPreference
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

/**
 *
 *
 * [CustomModuleRepository] 定制化模块数据仓库
 *
 */
object CustomModuleRepository {

    /**
     * 筛选开关改变事件
     */
    private val filterCondition: BehaviorSubject<Int> by lazy {
        // Only the emission matters, never the value: notifyFilterConditionChange pushes 0 again
        // to wake subscribers.
        BehaviorSubject.createDefault(0)
    }

    /**
     * 本地定制数据库接口
     */
    private val localService: CustomModuleService by lazy {
        // Created on first use, so MyApplication.getContext() must already return a context by
        // then.
        BriefPreference(GsonConverterFactory()).create(
            MyApplication.getContext(),
            CustomModuleService::class.java
        )
    }

    /**
     * 用户切换的同时默认的用户指标数据也随着切换，需要在更新默认值的时候获取到最新的 target_weight
     */
    private val topModuleDefaultSource: BehaviorSubject<Int> by lazy {
        BehaviorSubject.createDefault(0)
    }

    /**
     * get the list of module.
     *
     * @return non-null list of module (without duplicates).
     */
    private fun listObservableSortModules(): Observable<List<HomeCustomItem>> {
        // Same query as listSortModules but as a stream, with each emitted list de-duplicated
        // before subscribers see it.
        return localService.listObservableSortModules(
            HomeCustomModuleVersionManager.latestOriginList()
        )
            .map {
                HomeCustomItem.distinct(it)
            }
    }

    /**
     * Stick the given `moduleName` to the top.
     *
     * @param moduleName Should not be null and be one of the module name.
     */
    private fun stickToTop(moduleName: String) {
        val modules = listSortModules()
        for (module in modules) {
            // Only the first name match is moved; the break right after the remove keeps the loop
            // from continuing over a list it just changed. With no match, the list is saved
            // unchanged.
            if (module.name == moduleName) {
                module.isOpen = true
                modules.remove(module)
                modules.add(0, module)
                break
            }
        }
        save(modules)
    }

    /**
     * 获取排序后的模块列表（已去重）
     */
    fun listSortModules(): MutableList<HomeCustomItem> {
        return HomeCustomItem.distinct(
            localService.listSortModules(
                HomeCustomModuleVersionManager.latestOriginList()
            )
        )
    }

    /**
     * 检测模块是否可以显示
     * @param name 模块名称
     */
    fun checkSortModuleDisplay(name: String): Boolean {
        // Modules are displayable by default; only the two names below can be hidden, and a null
        // user leaves the periods module visible.
        var state = true
        if ("steps_record" == name) {
            state = StepUtils.isShowHomeStep()
        }
        if ("periods_record" == name) {
            val user = UserRepository.getUser()
            if (user != null && user.isMale)
                state = false
        }
        return state
    }

    fun stickBodyFatScaleToTop() {
        // Without BLE support nothing is pinned or written.
        if (BleUtil.hasBleFeature(MyApplication.getContext()))
            stickToTop("\u667a\u80fd\u4f53\u8102\u79e4")
    }

    fun isBodyFatScaleStickToTop(): Boolean {
        // Requires a non-empty stored list, since [0] throws on an empty one.
        val module = listSortModules()[0]
        return module.name == "\u667a\u80fd\u4f53\u8102\u79e4" && module.isOpen
    }

    fun cancelStickBodyFatScaleToTop() {
        if (isBodyFatScaleStickToTop()) {
            val modules = listSortModules()
            val module = modules[0]
            modules.remove(module)
            var isFind = false
            // Example after removing the head: [A open, B closed, S open, C closed], where S
            // carries the escaped name checked below. Index 1 sets position to 1, index 2 matches
            // S, so the module is inserted at 3. If S is closed or absent, it goes to 1. If every
            // module is open, it goes to the end.
            var position = modules.size
            val size = modules.size
            var targetPosition = 0
            var afterSteps = false
            while (targetPosition < size) {
                if (modules[targetPosition].name == "\u6b65\u6570\u8bb0\u5f55" && modules[targetPosition].isOpen) {
                    targetPosition++
                    afterSteps = true
                    break
                }
                // Remembers the first closed module that comes before any open match; if none is
                // closed, position stays at the list size and the module goes to the end.
                if (!isFind && !modules[targetPosition].isOpen) {
                    isFind = true
                    position = targetPosition
                }
                targetPosition++
            }
            // Without an open steps record, fall back to the first closed module (or the end)
            if (!afterSteps) {
                targetPosition = position
            }
            // add accepts any index from 0 through size, and size means append.
            if (targetPosition in 0..modules.size) {
                modules.add(targetPosition, module)
            }
            save(modules)
        }
    }

    fun save(modules: List<HomeCustomItem>?) {
        if (modules != null && !modules.isEmpty()) {
            // Null and empty lists are never written, so removing the only module leaves storage
            // as it was.
            localService.updateSortModules(modules)
        }
    }

    fun remove(moduleName: String) {
        // Every entry with this name is dropped, not just the first.
        if (TextUtils.isEmpty(moduleName)) {
            return
        }
        val modules = listSortModules()
        val result: MutableList<HomeCustomItem> = mutableListOf()
        for (module in modules) {
            if (moduleName != module.name) {
                result.add(module)
            }
        }
        save(result)
    }

    fun clear() {
        localService.clear()
    }

    fun resetListSortModules() {
        localService.deleteListSortModules()
    }

    fun notifyFilterConditionChange() {
        filterCondition.onNext(0)
    }

    fun getTopModule(): Observable<String> {
        // Stored value is read with "" as its default. combineLatest reruns the function when
        // either the stored top module or the trigger emits, so calling
        // notifyDefaultTopSourceChanged after a user switch recomputes the fallback.
        return Observable.combineLatest<String, Int, String>(localService.getTopModule(""),
            topModuleDefaultSource, BiFunction { top, _ ->
                var module = top
                if (module == "") {
                    // An empty stored value falls back to weight_progress only when a user exists
                    // and target_weight is not -1.0f; otherwise health_level.
                    module = if (UserRepository.getUser() != null && UserRepository.getUser().target_weight != -1.0f) "weight_progress" else "health_level"
                }
                module
            })
    }

    fun notifyDefaultTopSourceChanged() {
        topModuleDefaultSource.onNext(0)
    }

    fun updateTopModule(moduleName: String) {
        localService.updateTopModule(moduleName)
    }
}

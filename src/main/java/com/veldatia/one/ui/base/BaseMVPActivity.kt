/*
 * A base activity that ties presenter-style helpers to the activity lifecycle: onCreate creates
 * the main helper, sets the layout, registers the main helper and any extra helpers as lifecycle
 * observers, stores the extras by simple class name and finally calls initData. Subclasses supply
 * the helper, the layout and initData; findHelper looks extras up by type.
 */
package com.veldatia.one.ui.base

import android.os.Bundle
import android.support.annotation.LayoutRes

import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.base.helper.IMVPListener
import com.belnofen.common_library.utils.ListUtil

abstract class BaseMVPActivity<P : BaseMVPHelper<V>, V : IMVPListener> : BaseActivity() {
    protected var mHelper: P? = null
    var mHelperMap: MutableMap<String, BaseMVPHelper<*>> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the helper already exists while the base class's
        // onCreate runs.
        mHelper = providerHelper()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        mHelper?.let { lifecycle.addObserver(it) }

        val arrayOfHelpers = providerMultipleHelper()
        if (!ListUtil.isEmpty(arrayOfHelpers)) {
            for (helper in arrayOfHelpers) {
                lifecycle.addObserver(helper)
                // Keyed by simple class name, so a later helper of the same class replaces the
                // earlier one in the map.
                mHelperMap[helper.javaClass.simpleName] = helper
            }
        }
        initData(savedInstanceState)
    }

    protected abstract fun initData(savedInstanceState: Bundle?)

    open fun providerMultipleHelper(): List<BaseMVPHelper<*>> {
        return ArrayList()
    }

    abstract fun providerHelper(): P?

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Returns null when nothing is stored under T's simple name, or when the stored helper fails
     * the cast to T; that exception is caught and printed.
     */
    inline fun <reified T : BaseMVPHelper<*>> findHelper(): T? {
        try {
            if (!mHelperMap.isEmpty() && mHelperMap.containsKey(T::class.java.simpleName)) {
                return mHelperMap[T::class.java.simpleName] as T
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

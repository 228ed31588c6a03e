/*
 * Inflates the fragment layout. After the view is created, each helper from providerMultipleHelper
 * is registered as an observer of the fragment's lifecycle and stored under its simple class name,
 * then initData runs. findHelper looks up a stored helper by its reified type.
 */
package com.belnofen.common_library.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.utils.ListUtil
import com.veldatia.core.app.BaseFragment

abstract class BaseMVPFragment : BaseFragment() {
    /**
     * Keyed by simple class name. Two helpers of the same class both observe the lifecycle, but
     * only the last one stays in the map.
     */
    var mHelperMap = mutableMapOf<String, BaseMVPHelper<*>>()


    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    /**
     * The default is an empty list, which registers no helpers.
     */
    open fun providerMultipleHelper(): MutableList<BaseMVPHelper<*>> {
        return mutableListOf()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = providerMultipleHelper()
        if (!ListUtil.isEmpty(list)) {
            list.forEach {
                //因为helper实现生命感知接口,所以需要将helper与lifecycle关联在一起
                lifecycle.addObserver(it)
                mHelperMap[it.javaClass.getSimpleName()] = it
            }
        }

        initData(savedInstanceState)
    }

    //视图数据初始化
    protected abstract fun initData(savedInstanceState: Bundle?)


    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : BaseMVPHelper<*>> findHelper(): T? {
        try {
            // Lookup uses the simple name only, so helper classes with the same simple name in
            // different packages overwrite each other.
            if (!mHelperMap.isEmpty() && mHelperMap.containsKey(T::class.java.simpleName)) {
                return mHelperMap[T::class.java.simpleName] as T
            }
        } catch (e: Exception) {
            // A failed lookup or cast is printed and falls through, returning null.
            e.printStackTrace()
        }
        return null
    }

}

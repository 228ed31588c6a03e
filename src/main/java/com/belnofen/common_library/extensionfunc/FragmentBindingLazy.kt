/*
 * Lazily inflates a data binding from the given layout using the fragment's layoutInflater and
 * caches it with the fragment as its lifecycle owner.
 */
package com.belnofen.common_library.extensionfunc

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import kotlin.Lazy

class FragmentBindingLazy<DB : ViewDataBinding>(
        private val fragment: Fragment,
        @LayoutRes private val layoutId: Int)
    : Lazy<DB> {

    private var cached: DB? = null

    override val value: DB
        get() {
            var binding = cached
            if (binding == null) {
                // With no parent and attach set to false, the root view is not added to any
                // container here.
                val inflated: DB = DataBindingUtil.inflate<DB>(fragment.layoutInflater, layoutId, null, false)
                binding = inflated
                cached = binding
                binding.setLifecycleOwner(fragment)
            }
            return binding
        }

    override fun isInitialized(): Boolean {
        return cached != null
    }

}

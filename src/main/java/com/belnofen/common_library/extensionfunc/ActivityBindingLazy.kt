/*
 * Lazily binds data binding to an activity's already inflated content view and caches the result.
 * The view is the child at index 1 of the R.id.root_layout LinearLayout. The getter returns null
 * until that layout exists, and once a binding is made it gets the activity as its lifecycle
 * owner.
 */
package com.belnofen.common_library.extensionfunc

import android.arch.lifecycle.LifecycleOwner
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout
import com.belnofen.common_library.R
import kotlin.Lazy

/**
 * @desc DataBinding
 */
class ActivityBindingLazy<DB : ViewDataBinding>(
        private val activity: AppCompatActivity)
    : Lazy<DB?> {

    private var cached: DB? = null

    override val value: DB?
        get() {
            var binding = cached
            if (binding == null) {
                // the content view is the second child of the root layout
                val layout = activity.findViewById<View>(R.id.root_layout) as? LinearLayout
                // If the root is missing or is not a LinearLayout, nothing is cached, so the next
                // read tries again.
                if (layout != null) {
                    binding = DataBindingUtil.bind<DB>(layout.getChildAt(1))
                    cached = binding
                    binding?.setLifecycleOwner(activity as LifecycleOwner)
                }
            }
            return binding
        }

    override fun isInitialized(): Boolean {
        return cached != null
    }

}

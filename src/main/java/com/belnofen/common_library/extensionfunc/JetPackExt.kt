/*
 * Reified extensions let activities and fragments declare view models and data bindings as lazy
 * properties. Each one passes the host, the reified class and, for fragment bindings, a layout id
 * to the matching lazy delegate class.
 */
package com.belnofen.common_library.extensionfunc

import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.jetpack.viewmodel.BHVM

inline fun <reified VM : BHVM> AppCompatActivity.viewModels(): Lazy<VM> = ActivityViewModelLazy({ this }, VM::class)

inline fun <reified VM : BHVM> Fragment.viewModels(): Lazy<VM> = FragmentViewModelLazy(this, VM::class)

/**
 * The activity is given as a lambda, so it is looked up only when the delegate runs it. A missing
 * activity, or one that is not an AppCompatActivity, throws IllegalStateException.
 */
inline fun <reified VM : BHVM> Fragment.activityViewModels(): Lazy<VM> = ActivityViewModelLazy({
    activity as? AppCompatActivity
            ?: throw IllegalStateException("Fragment $this not attached to an activity.")
}, VM::class)

//view binding

inline fun <reified DB : ViewDataBinding> BaseActivity.binding(): Lazy<DB?> = ActivityBindingLazy<DB>(this)

inline fun <reified DB : ViewDataBinding> Fragment.binding(@LayoutRes id: Int): Lazy<DB> = FragmentBindingLazy<DB>(this, id)

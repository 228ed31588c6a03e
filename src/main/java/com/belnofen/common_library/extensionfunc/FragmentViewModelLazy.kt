/*
 * Lazily gets a BHVM scoped to the fragment and caches it. On first read it subscribes to the view
 * model's activityBlock stream and runs each block on the main thread against the fragment's
 * activity. It ties that subscription to the fragment through addToOwner.
 */
package com.belnofen.common_library.extensionfunc

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import io.reactivex.functions.Consumer
import kotlin.Lazy
import kotlin.reflect.KClass

class FragmentViewModelLazy<VM : BHVM>(
        private val fragment: Fragment,
        private val viewModelClass: KClass<VM>
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() {
            var viewModel = cached
            if (viewModel == null) {
                viewModel = ViewModelProviders.of(fragment).get(viewModelClass.java)
                cached = viewModel
                // run the view model's activity blocks on the UI thread against the fragment's activity
                cached?.activityBlock?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(Consumer {
                            // Blocks are skipped when the fragment is detached or its activity is
                            // not an AppCompatActivity; the activity is read at emission time.
                            if (fragment.activity is AppCompatActivity && it?.block != null) (it.block as (AppCompatActivity.() -> Unit)).invoke(fragment.activity as AppCompatActivity)
                        }, HttpErrorConsumer())
                        ?.addToOwner(fragment)
            }
            return viewModel!!
        }

    override fun isInitialized(): Boolean = cached != null
}

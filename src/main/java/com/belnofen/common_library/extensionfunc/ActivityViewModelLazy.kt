/*
 * Lazily gets a BHVM from the activity's ViewModelProvider and caches it. On first read it also
 * subscribes to the view model's activityBlock stream and runs each emitted block with the host
 * activity on the main thread. The subscription is tied to that activity if it is a BaseActivity.
 */
package com.belnofen.common_library.extensionfunc

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import io.reactivex.functions.Consumer
import kotlin.Lazy
import kotlin.reflect.KClass

class ActivityViewModelLazy<VM : BHVM>(
        private val activityProducer: () -> AppCompatActivity,
        private val viewModelClass: KClass<VM>) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() {
            var viewModel = cached
            if (viewModel == null) {
                // activityProducer is invoked again on each emission, so blocks get whatever it
                // returns at that time.
                viewModel = ViewModelProviders.of(activityProducer()).get(viewModelClass.java)
                cached = viewModel
                // run the view model's activity blocks on the UI thread against the host activity
                cached?.activityBlock?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(Consumer {
                            if (it?.block != null) it.block?.invoke(activityProducer())
                        }, HttpErrorConsumer())
                        ?.addTo(activityProducer())
            }
            return viewModel!!
        }

    override fun isInitialized(): Boolean = cached != null
}

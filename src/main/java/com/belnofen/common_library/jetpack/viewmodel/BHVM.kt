/*
 * Base ViewModel holding shared load-state LiveData, a disposable container and coroutine support,
 * all torn down in onCleared. Work that needs an Activity is wrapped in a LifecycleEvent and
 * emitted on activityBlock, where a page subscribed to it runs the block with itself. showLoading
 * and dismissLoading both go through this path.
 */
package com.belnofen.common_library.jetpack.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.jetpack.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor

open class BHVM : ViewModel() {
    val showLoading = SingleLiveEvent<Boolean>()
    /**
     * PublishProcessor keeps no history, so blocks emitted while no page is subscribed are lost.
     */
    val activityBlock: PublishProcessor<LifecycleEvent> = PublishProcessor.create()
    protected val dList = CompositeDisposable()
    val isFirstLoading = MutableLiveData<Boolean>()
    val isLoadingMore = MutableLiveData<Boolean>()
    val isRefreshing = MutableLiveData<Boolean>()
    val isEmpty = MutableLiveData<Boolean>()
    val coroutineSupport = CoroutineSupport()
    val isError = MutableLiveData<Boolean>()
    open fun onRefresh() {
        isRefreshing.value = true
    }

    open fun onLoadMore() {
        isLoadingMore.value = true
    }

    open fun onFirstLoad() {
        isFirstLoading.value = true
    }

    /**
     * Only flags that are currently true get written, so observers are not notified for states
     * that were never on.
     */
    fun resetLoadStatus() {
        if (isFirstLoading.value == true) {
            isFirstLoading.value = false
        }
        if (isLoadingMore.value == true) {
            isLoadingMore.value = false
        }
        if (isRefreshing.value == true) {
            isRefreshing.value = false
        }
    }

    protected fun addDispose(disposable: Disposable) {
        dList.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // After this, a disposable passed to addDispose is disposed at once instead of being kept.
        dList.dispose()
        coroutineSupport.cancelAllJob()
    }

    /**
     * 把需要 Activity 的操作派发给当前页面执行
     */
    fun startForContext(block: (AppCompatActivity) -> Unit) {
        // Runs on whatever thread calls it; the subscriber decides where the block executes.
        activityBlock.onNext(LifecycleEvent(block))
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    fun showLoading() {
        // Pages that are not a BaseActivity ignore this request.
        startForContext { if (it is BaseActivity) it.showLoading() }
    }

    fun dismissLoading() {
        startForContext { if (it is BaseActivity) it.dismissLoading() }
    }
}

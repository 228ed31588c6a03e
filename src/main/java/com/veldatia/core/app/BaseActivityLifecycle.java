/*
 * Lifecycle observer that logs each activity lifecycle event under the activity's simple class
 * name. It also holds a CompositeDisposable that is cleared on ON_DESTROY. BaseActivity creates
 * one in onCreate and exposes it as activityLifecycle, so Rx subscriptions added through add() are
 * disposed when the activity is destroyed.
 */
package com.veldatia.core.app;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.veldatia.core.util.Helper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseActivityLifecycle implements LifecycleObserver {

    private BaseActivity activity;

    /**
     * Never reassigned, so the null checks below always pass.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseActivityLifecycle(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:onDestroy");
        if(compositeDisposable != null){
            // clear() disposes the held subscriptions but leaves the container usable, so later
            // add() calls still accept new ones.
            compositeDisposable.clear();
        }
    }

    public void add(Disposable disposable) {
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }
}

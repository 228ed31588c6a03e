/*
 * Writes a log line for each lifecycle event of the given activity and owns one
 * CompositeDisposable for it. Callers register Rx subscriptions through add while the activity
 * lives, and the ON_DESTROY callback clears them all. The observer must be registered on the
 * activity's Lifecycle for these callbacks to run.
 */
package com.veldatia.one.ui.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.veldatia.core.util.Helper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.veldatia.core.app.BaseActivity;

public class BaseActivityLifecycle implements LifecycleObserver {
    private BaseActivity activity;
    /**
     * Created with the observer and never reassigned. Because onDestroy uses clear() rather than
     * dispose(), the container stays usable, so a disposable added after ON_DESTROY is kept and
     * not disposed at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseActivityLifecycle(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Each log line has the form "ClassName:------:event", using the activity's simple class
        // name.
        Helper.showLog(activity.getClass().getSimpleName() + ":------:" + "onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:" + "onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:" + "onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:" + "onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:" + "onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Helper.showLog(activity.getClass().getSimpleName() + ":------:" + "onDestroy");
        if (compositeDisposable != null) {
            // clear() disposes every disposable added so far and empties the container, so no
            // subscription of this screen keeps delivering after destroy.
            compositeDisposable.clear();
        }
    }

    public void add(Disposable disposable) {
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Returns the live container, so disposables added to it directly are also cleared on
     * ON_DESTROY.
     */
    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }
}

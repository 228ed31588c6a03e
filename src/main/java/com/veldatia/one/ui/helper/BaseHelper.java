/*
 * Gives activity helpers a common base that holds the activity and, once registered as a
 * LifecycleObserver, receives its lifecycle events. The create, start, resume, pause and stop
 * handlers only log, and destroy drops the activity reference. onCreate(Bundle), onRestart,
 * onNewIntent and onBackPressed carry no annotation, so they run only when the host calls them.
 * The loading methods drive ProgressHUD and return early once the activity reference is null.
 */
package com.veldatia.one.ui.helper;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.veldatia.core.util.Helper;
import com.veldatia.core.util.progresshud.ProgressHUD;

public class BaseHelper implements LifecycleObserver {
    protected Activity                mActivity;
    protected BaseHelper.BaseHelperListener mBaseHelperListener;

    public void onCreate(Bundle bundle) {
    }


    public BaseHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * With this constructor mActivity stays null, so both loading methods do nothing until a
     * subclass assigns it.
     */
    public BaseHelper() {
        super();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Clearing the reference lets the activity be collected, and it makes showLoading and
        // dismissLoading return early from then on.
        mActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Helper.showLog("BaseHelper:onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Helper.showLog("BaseHelper:onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Helper.showLog("BaseHelper:onStart");
    }

    public void onRestart() {
        Helper.showLog("BaseHelper:onRestart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Helper.showLog("BaseHelper:onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Helper.showLog("BaseHelper:onStop");
    }

    public void onNewIntent(Intent intent) {
        Helper.showLog("BaseHelper:onNewIntent");
    }

    public void onBackPressed() {
    }

    protected void dismissLoading() {
        try {
            if (mActivity == null) {
                return;
            }
            ProgressHUD.dismiss();
        } catch (Exception e) {
        }
    }

    protected void showLoading() {
        try {
            if (mActivity == null) {
                return;
            }
            // The cast requires an AppCompatActivity; a ClassCastException from it, like any other
            // Exception here, is caught and ignored.
            ProgressHUD.showLoading((AppCompatActivity) mActivity);
        } catch (Exception e) {
        }
    }

    public interface BaseHelperListener {
        void beginLoading();

        void endLoading();
    }
}

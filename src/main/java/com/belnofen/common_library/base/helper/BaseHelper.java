/*
 * Gives screen helpers a lifecycle-aware base that holds an Activity, logs lifecycle events and
 * shows or hides a loading overlay. Methods marked with @OnLifecycleEvent run on their own once
 * the helper is added as an observer to a Lifecycle. onCreate(Bundle), onBackPressed, onRestart
 * and onNewIntent carry no annotation, so they run only when the host calls them. The ON_DESTROY
 * handler clears mActivity, after which showLoading and dismissLoading return without touching the
 * overlay.
 */
package com.belnofen.common_library.base.helper;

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

    public Activity mActivity;

    protected BaseHelperListener mBaseHelperListener;

    public void onCreate(Bundle savedInstanceState) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Dropping the Activity here makes later showLoading or dismissLoading calls return early
        // instead of acting on a destroyed screen.
        mActivity = null;

    }

    public void onBackPressed() {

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

    /**
     * Lifecycle has no restart event, so this method only runs if the host forwards its own
     * onRestart.
     */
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

    public BaseHelper() {
    }

    public BaseHelper(Activity activity) {
        this.mActivity = activity;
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
            // The cast requires mActivity to be an AppCompatActivity; for a plain Activity the
            // ClassCastException is caught and no overlay appears.
            ProgressHUD.showLoading((AppCompatActivity) mActivity);
        } catch (Exception e) {
        }
    }

    public interface BaseHelperListener {
        void beginLoading();

        void endLoading();
    }
}

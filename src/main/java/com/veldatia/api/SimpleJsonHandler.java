/*
 * Base JSON response handler that filters replies before passing them to the subclass's
 * one-argument onSuccess. It can also show a BooheeJLoading dialog for the lifetime of the
 * request. The dialog is created lazily on first display and then reused; onStart shows it and
 * onFinish dismisses it, each only when the constructor's showLoading flag was true. Failures only
 * show a loading-failed toast.
 */
package com.veldatia.api;

import android.app.Activity;

import com.veldatia.myview.BooheeJLoading;
import com.veldatia.one.datalayer.http.OkListener;
import com.veldatia.one.R;
import com.veldatia.utils.Helper;
import com.loopj.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public abstract class SimpleJsonHandler extends JsonHttpResponseHandler {
    static final String TAG = SimpleJsonHandler.class.getSimpleName();
    private BooheeJLoading loading;
    private Activity mActivity;
    private boolean mShowLoading;

    public abstract void onSuccess(JSONObject jSONObject);

    public SimpleJsonHandler(Activity activity) {
        this(activity, false);
    }

    public SimpleJsonHandler(Activity activity, boolean showLoading) {
        this.mActivity = activity;
        this.mShowLoading = showLoading;
    }

    public void onStart() {
        // Without an activity, or once the activity is finishing, no dialog is shown even when the
        // flag is set.
        if (this.mActivity != null && !this.mActivity.isFinishing() && this.mShowLoading) {
            showLoading();
        }
    }

    /**
     * A status of 500 or above, or a body flagged by OkListener.hasErrors, is not forwarded: a 200
     * with no errors reaches onSuccess(JSONObject), while a 503 goes no further.
     */
    public void onSuccess(int statusCode, JSONObject response) {
        if (statusCode < 500 && !OkListener.hasErrors(response, this.mActivity)) {
            onSuccess(response);
        }
    }

    public void onFailure(Throwable error, String content) {
        Helper.showToast(R.string.loading_failed);
    }

    public void onFinish() {
        if (this.mShowLoading) {
            dismissLoading();
        }
    }

    private void showLoading() {
        if (this.mActivity != null) {
            try {
                if (this.loading == null) {
                    this.loading = new BooheeJLoading(this.mActivity);
                }
                this.loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissLoading() {
        try {
            if (!(this.mActivity == null || this.loading == null)) {
                this.loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

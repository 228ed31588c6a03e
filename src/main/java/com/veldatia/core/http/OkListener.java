/*
 * Wraps a Volley JSON response listener so that responses carrying API errors never reach the
 * subclass: onResponse runs the static hasErrors check first and calls ok only when it passes.
 */
package com.veldatia.core.http;

import android.app.Activity;

import com.android.volley.Response;
import com.veldatia.core.model.ApiError;
import com.veldatia.core.util.BHToastUtil;

import java.util.List;

import org.json.JSONObject;

public abstract class OkListener implements Response.Listener<JSONObject> {
    static final String TAG = OkListener.class.getSimpleName();
    private Activity mActivity;

    public OkListener(final Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onResponse(final JSONObject rsp) {
        // If errors are found, the response is dropped after the toast and ok is not called.
        if (!hasErrors(rsp, mActivity)) {
            ok(rsp);
        }
    }

    public static boolean hasErrors(final JSONObject rsp, final Activity activity) {
        List<ApiError> errors = ApiError.parseErrors(rsp);

        // A null or empty error list counts as success.
        if (errors == null || errors.size() <= 0) {
            return false;
        }

        // Only the first error's message is shown, even when several are parsed.
        BHToastUtil.show(errors.get(0).message);

        for (ApiError error : errors) {
            if (error.code == 610) {
            }
        }

        return true;
    }

    /**
     * Receives only responses with no parsed errors.
     */
    public abstract void ok(final JSONObject response);

}

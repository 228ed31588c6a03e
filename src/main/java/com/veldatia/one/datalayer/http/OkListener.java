/*
 * Volley success listener that screens API error payloads before subclasses see the JSON.
 * onResponse runs hasErrors first and calls ok only when no errors were parsed. When there are
 * errors, the first one's message is shown as a toast.
 */
package com.veldatia.one.datalayer.http;

import android.app.Activity;

import com.android.volley.Response;
import com.veldatia.core.model.ApiError;
import com.veldatia.one.utils.BHToastUtil;

import java.util.List;

import org.json.JSONObject;

public abstract class OkListener implements Response.Listener<JSONObject> {
    static final String TAG = OkListener.class.getSimpleName();

    private Activity mActivity;

    public OkListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!hasErrors(response, mActivity)) {
            ok(response);
        }
    }

    public static boolean hasErrors(JSONObject jsonObject, Activity activity) {
        List<ApiError> errors = ApiError.parseErrors(jsonObject);

        // A null or empty error list means the response is treated as successful. Only the first
        // error's message is shown, even when several are returned.
        if (errors != null && errors.size() > 0) {
            BHToastUtil.show(errors.get(0).message);

            for (ApiError error : errors) {
                if (error.code == 610) {
                }
            }

            return true;
        }

        return false;
    }
    public abstract void ok(JSONObject response);
}

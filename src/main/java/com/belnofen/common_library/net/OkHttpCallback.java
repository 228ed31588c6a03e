/*
 * Callback base with empty hooks for success as a JSON object, array or string, for failure with
 * or without a code, and for finish. Subclasses override only the hooks they need.
 */
package com.belnofen.common_library.net;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkHttpCallback {
    public void ok(JSONObject jsonObject) {
    }

    public void ok(JSONObject jsonObject, boolean status) {
    }

    public void ok(JSONArray jsonArray) {
    }

    public void ok(String data) {
    }

    public void fail(String error) {
    }

    public void fail(String error, int errorCode) {
    }

    public void onFinish() {
    }

    /**
     * A mock answer is handled as the answer itself.
     */
    public void finishWithMock(JSONObject json) {
        ok(json);
    }
}

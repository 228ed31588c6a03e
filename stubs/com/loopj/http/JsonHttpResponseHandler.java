// Stand-in for async-http's JsonHttpResponseHandler (the app's copy repackaged as com.loopj.http): the answer parsed as a JSON object or array.
package com.loopj.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(JSONArray response) {
    }

    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    public void onSuccess(int statusCode, JSONArray response) {
        onSuccess(response);
    }

    public void onFailure(Throwable error, JSONObject errorResponse) {
        onFailure(error, errorResponse == null ? null : errorResponse.toString());
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            Object json = content == null || content.trim().isEmpty() ? null : new JSONTokener(content).nextValue();
            if (json instanceof JSONObject) {
                onSuccess(statusCode, (JSONObject) json);
            } else if (json instanceof JSONArray) {
                onSuccess(statusCode, (JSONArray) json);
            } else {
                onFailure(new JSONException("not a JSON object or array"), content);
            }
        } catch (JSONException e) {
            onFailure(e, content);
        }
    }
}

// Stand-in for async-http's AsyncHttpResponseHandler (the app's copy repackaged as com.loopj.http): the 1.4 callbacks, run on the main thread.
package com.loopj.http;

public class AsyncHttpResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(String content) {
    }

    public void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }

    public void onFailure(Throwable error) {
    }

    public void onFailure(Throwable error, String content) {
        onFailure(error);
    }

    /**
     * Called by AsyncHttpClient with the answer: 2xx goes to onSuccess, the rest (or error) to
     * onFailure; onFinish follows either.
     */
    void sendResponse(int statusCode, String content, Throwable error) {
        if (error == null && statusCode >= 200 && statusCode < 300) {
            onSuccess(statusCode, content);
        } else {
            onFailure(error != null ? error : new java.io.IOException("HTTP " + statusCode), content);
        }
        onFinish();
    }
}

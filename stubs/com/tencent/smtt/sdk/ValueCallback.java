// Stand-in for the X5 web view's ValueCallback (same contract as android.webkit.ValueCallback).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}

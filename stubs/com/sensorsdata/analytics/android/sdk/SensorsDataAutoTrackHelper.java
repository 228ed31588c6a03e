// Stand-in for the SensorsData SDK's SensorsDataAutoTrackHelper: the calls its bytecode plugin left in the code; auto-tracking is off, loadUrl loads the page.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

public class SensorsDataAutoTrackHelper {

    /** Stands where the plugin replaced {@code webView.loadUrl(url)}, so it loads the page. */
    public static void loadUrl(View webView, String url) {
        if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView).loadUrl(url);
        } else if (webView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView).loadUrl(url);
        }
    }

    /** Follows a load the code already made; nothing more to do. */
    public static void loadUrl2(View webView, String url) {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackMenuItem(MenuItem item) {
    }

    public static void trackMenuItem(Object owner, MenuItem item) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
    }

    public static void trackTabLayoutSelected(Object owner, Object tab) {
    }

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }
}

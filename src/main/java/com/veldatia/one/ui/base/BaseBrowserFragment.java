package com.veldatia.one.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.R;

/**
 * A fragment showing a web page: its layout (provideContentViewId) holds the web view as
 * wv_content, which is ready, with JavaScript on, once onViewCreated has run. The page pauses
 * and resumes with the fragment.
 */
public abstract class BaseBrowserFragment extends BaseFragment {

    protected WebView webView;

    protected abstract int provideContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(provideContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.wv_content);
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    /**
     * Colours the host screen's bar, as a page may ask.
     */
    public void setAppbarColor(int appbarColor) {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity.getToolbar() != null) {
                activity.getToolbar().setBackgroundColor(appbarColor);
            }
            if (activity.getAppbar() != null) {
                activity.getAppbar().setBackgroundColor(appbarColor);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }
}

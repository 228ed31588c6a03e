/*
 * Base activity that hosts a web page in a WebView set up by a WebController, with subclasses
 * supplying the layout id. It shows load progress in a progress bar and copies page titles to the
 * screen title. It returns results to the page by loading javascript: URLs, covering scan codes
 * delivered through an event bus and the keys of images that were picked and then uploaded with
 * the Qiniu uploader. File-chooser results come back through onActivityResult and are handed to
 * the WebController's pending upload callbacks.
 */
package com.veldatia.one.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.veldatia.core.eventbus.EventBusManager;
import com.veldatia.core.eventbus.EventListener;
import com.veldatia.core.model.GeneticTestingScanCodeEvent;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.photopicker.PhotoPickerProxy;
import com.veldatia.core.web.CommonWebView;
import com.veldatia.core.web.IProgressChangedListener;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.common.web.WebController;
import com.belnofen.common_library.base.GestureActivity;
import com.belnofen.common_library.utils.SubscriptionHelper;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBrowserActivityV2 extends GestureActivity implements IProgressChangedListener {
    protected WebView webView;
    protected static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Set from WebController.isNeedClose for each URL the page navigates to.
     */
    protected boolean needClose = false;
    protected ProgressBar progressBar;
    protected WebController mWebController;
    private boolean isShowBrowserTitle = true;
    private Disposable subscribe = null;
    public static final String FLAG_BACK_TOP = "back=top";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        // Must exist before initView, which registers this activity as the controller's progress
        // listener. The layout from provideContentViewId must contain R.id.progress_bar and
        // R.id.wv_content.
        mWebController = new WebController(this, activity);
        initView();
        addObserver(new EventBusManager(this)
                .register("genetic_testing_scan_code_result", new EventListener<GeneticTestingScanCodeEvent>() {
                    @Override
                    public void event(GeneticTestingScanCodeEvent event) {
                        BHToastUtil.show(event.code);
                        // The code is escaped so that backticks, backslashes and dollar signs
                        // cannot close the backtick string or start a ${} substitution; for
                        // example, a`b becomes getScanResult( `a\`b` ).
                        String url = "javascript:getScanResult( `" + escapeJsTemplate(event.code) + "` )";
                        webView.loadUrl(url);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                    }
                }));
    }

    /**
     * 转义字符串，使其可安全放入 JS 模板字符串中
     */
    private static String escapeJsTemplate(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, since doing it later would double the backslashes the
        // other two replacements add. A null input returns null, which the caller's concatenation
        // turns into the text null.
        return value.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
    }

    private void initView() {
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.wv_content);
        mWebController.setProgressChangedListener(this);
        mWebController.initWeb(webView);
    }

    protected abstract int provideContentViewId();

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // JavaScript is switched on here and off in onStop, so scripts are disabled while the
            // activity is stopped.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        mWebController.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is made visible on every update and hidden once progress reaches 100, which is
        // also when onPageLoaded runs.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
            onPageLoaded();
        }
    }


    /**
     * Empty hook for subclasses, called from onProgressChanged each time progress reaches 100 or
     * more.
     */
    protected void onPageLoaded() {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // Titles that are empty, start with "http" or "pixiu", or arrive after
        // noDisplayBrowserTitle are ignored, so a URL-like title never replaces the screen title.
        if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("pixiu") && isShowBrowserTitle) {
            setTitle(title);
        }
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
        needClose = mWebController.isNeedClose(url);
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i,
                "Image Chooser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser request code is routed here; other results get only the parent's
        // handling.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            fileChooser(requestCode, resultCode, data);
        }
    }

    /**
     * 文件选择回调，Android L及以上交给 onActivityResultAboveL 处理
     */
    private void fileChooser(int requestCode, int resultCode, Intent data) {
        if (mWebController == null) {
            return;
        }
        if (mWebController.getUploadMessage() == null && mWebController.getUploadMessageAboveL() == null) {
            return;
        }
        // Null when the chooser was cancelled or returned no intent; passing null still answers
        // the page's pending request.
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
        // The multi-Uri callback takes precedence, and the single-Uri one is used only when no
        // multi-Uri callback is pending. Each is cleared after being answered so the next chooser
        // starts fresh.
        if (mWebController.getUploadMessageAboveL() != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (mWebController.getUploadMessage() != null) {
            mWebController.getUploadMessage().onReceiveValue(result);
            mWebController.clearUploadMessage();
        }
    }

    /**
     * Android L及Android L以上的文件选择回调
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || mWebController.getUploadMessageAboveL() == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any clip items with a single Uri. Several clip
                // items survive only when getDataString is null; for example, three clip items and
                // a null data string give a three-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (mWebController == null) {
            return;
        }
        // results stays null when the result is not RESULT_OK or data is null, which reports a
        // cancelled choice to the page.
        mWebController.getUploadMessageAboveL().onReceiveValue(results);
        mWebController.clearUploadMessageAboveL();
    }

    /**
     * Only blocks later onReceivedTitle updates; a title that is already set stays.
     */
    protected void noDisplayBrowserTitle() {
        isShowBrowserTitle = false;
    }

    @Override
    public void webFinish() {
        finish();
    }

    @Override
    public void setAppbarColor(int color) {
        getToolbar().setBackgroundColor(color);
        getAppbar().setBackgroundColor(color);
    }

    @Override
    public void openPhotoPicker(String callback) {
        // Shows the picker through PhotoPickerProxy with request code 1001. The subscription is
        // kept in a field so the callback can dispose of it after the first non-empty selection.
        subscribe = PhotoPickerProxy.INSTANCE.show(this, 1001, null,
                1, true, true)
                .subscribe(selectedPaths -> {
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        uploadImage(selectedPaths.get(0), callback);
                        SubscriptionHelper.unsubscribe(subscribe);
                    }

                });

    }


    private void uploadImage(String filePath, final String callback) {
        // The loading indicator is dismissed in both onSuccess and onError; onFinish does nothing.
        showLoading();
        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        QiniuUploader.upload(MyApplication.getContext(),
                QiniuConfig.Prefix.status, new UploadHandler() {
                    @Override
                    public void onSuccess(List<QiniuModel> models) {
                        // Calls the page function named by callback, passing the key of the first
                        // uploaded object as a backtick string.
                        String url = "javascript:" + callback + "( `" + models.get(0).key + "` )";
                        webView.loadUrl(url);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                        dismissLoading();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        BHToastUtil.show(errorMsg);
                        dismissLoading();
                    }

                    @Override
                    public void onFinish() {

                    }
                }, filePaths);
    }

    @Override
    public void configSwipeBackEnable(boolean isEnable) {
        setSwipeBackEnable(isEnable);
    }
}

/*
 * Base screen that shows a web page inside a subclass-supplied layout, which must hold a progress
 * bar and the web view. A WebController sets up the web view and reports progress, titles, URL
 * loads and scheme links back here. Event-bus listeners and the photo upload flow push results
 * into the page by loading javascript: URLs that call page functions. File chooser results are
 * handed to whichever upload callback the controller is holding. Lifecycle methods pause the web
 * view, resume it, and turn JavaScript off on stop and back on on resume.
 */
package com.veldatia.one.ui.base;

import android.annotation.TargetApi;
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
import com.veldatia.core.web.CommonHtmlSchemeCallback;
import com.veldatia.core.web.CommonWebView;
import com.veldatia.core.web.IProgressChangedListener;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.common.web.WebController;
import com.veldatia.one.app.tools.pdf.event.UploadPDFSuccessEvent;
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

public abstract class BaseBrowserActivity extends GestureActivity implements IProgressChangedListener {

    /**
     * Request code for the image chooser. onActivityResult routes only this code to the upload
     * callbacks.
     */
    protected static final int FILECHOOSER_RESULTCODE = 1;

    public static final String FLAG_BACK_TOP = "back=top";

    protected WebView       webView;
    protected ProgressBar   progressBar;
    protected WebController mWebController;
    /**
     * Updated from every intercepted URL through WebController.isNeedClose. It is protected so
     * subclasses can act on it.
     */
    protected boolean needClose = false;
    private boolean isShowBrowserTitle = true;

    /**
     * Holds the photo picker subscription so its own callback can dispose it after the first
     * usable result.
     */
    private Disposable subscribe = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which finds the progress bar and web view by id in this
        // layout.
        setContentView(provideContentViewId());
        mWebController = new WebController(this, activity);
        initView();
        addObserver(new EventBusManager(this).register("genetic_testing_scan_code_result", new EventListener<GeneticTestingScanCodeEvent>() {
            @Override
            public void event(GeneticTestingScanCodeEvent event) {
                BHToastUtil.show(event.code);
                // The code is escaped before it goes inside the backticks. A code of a`b reaches
                // the page as a\`b, which keeps the literal closed.
                String url = "javascript:getScanResult( `" + escapeTemplateLiteral(event.code) + "` )";
                WebView webView = BaseBrowserActivity.this.webView;
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        }));
        addObserver(new EventBusManager(this).register("pdf_upload_success", new EventListener<UploadPDFSuccessEvent>() {
            @Override
            public void event(UploadPDFSuccessEvent event) {
                // JavaScript is turned on and the web view resumed first, because onStop disables
                // JavaScript and this event may arrive after the activity has stopped.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.onResume();
                String url = "javascript:nativeUploadFinsh( `" + escapeTemplateLiteral(event.getJson()) + "` )";
                WebView webView = BaseBrowserActivity.this.webView;
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        }));
    }

    /**
     * Escapes text so it can be placed inside a JavaScript template literal.
     */
    private static String escapeTemplateLiteral(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for backticks and dollar signs
        // are not doubled again. For example, a`${x} becomes a\`\${x}, which stops ${ from
        // starting interpolation.
        return text.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
    }

    protected abstract int provideContentViewId();

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (CommonWebView) findViewById(R.id.wv_content);

        // Both callbacks are registered before initWeb, so the first load already reports to this
        // activity.
        mWebController.setProgressChangedListener(this);
        mWebController.setCommonHtmlSchemeCallback(new CommonHtmlSchemeCallback() {
            @Override
            public void getScheme(String scheme) {
                loadScheme(scheme);
            }
        });
        mWebController.initWeb(webView);
    }

    /**
     * Hook for scheme links passed on by the controller. It does nothing unless a subclass
     * overrides it.
     */
    protected void loadScheme(String scheme) {

    }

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
            // JavaScript is re-enabled here because onStop turns it off. When the controller's
            // toBabyGrow flag is set, the page reloads once and the flag is cleared.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.onResume();
            if (mWebController!=null && mWebController.toBabyGrow){
                webView.reload();
                mWebController.toBabyGrow = false;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            // JavaScript is disabled and loading stopped while the activity is not visible.
            // onResume undoes this.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        mWebController.onDestroy();
        super.onDestroy();
        // Unregisters this activity from the default EventBus instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is shown on every update and hidden once progress reaches 100. onPageLoaded runs
        // on each such report.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
            onPageLoaded();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title is skipped when it is empty or starts with "http" or "pixiu". It is also
        // skipped after noDisplayBrowserTitle, or when a subclass intercepts titles.
        if (!TextUtils.isEmpty(title)
                && !title.startsWith("http")
                && !title.startsWith("pixiu")
                && isShowBrowserTitle
                && !interceptTitle())
        {
            setTitle(title);
        }
    }

    protected void onPageLoaded() {

    }

    /**
     * Subclasses return true to keep page titles off the screen.
     */
    protected boolean interceptTitle(){
        return false;
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
        needClose = mWebController.isNeedClose(url);
    }

    @Override
    public void webFinish() {
        finish();
    }

    private void openImageChooserActivity() {
        // Opens a chooser for any openable image. The pick comes back under
        // FILECHOOSER_RESULTCODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case FILECHOOSER_RESULTCODE:
                fileChooser(requestCode, resultCode, intent);
                break;
            default:
                break;
        }
    }

    private void fileChooser(int requestCode, int resultCode, Intent intent) {

        if (mWebController == null) {
            return;
        }

        // Nothing is delivered when the page has no pending file request.
        if (mWebController.getUploadMessage() == null && mWebController.getUploadMessageAboveL() == null) {
            return;
        }
        // A cancelled pick or a missing intent gives null, which still completes the page's
        // pending request.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

        // The multi-file callback takes priority when both are set. Each callback is cleared after
        // use so it is not answered twice.
        if (mWebController.getUploadMessageAboveL() != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        }
        else if (mWebController.getUploadMessage() != null) {
            mWebController.getUploadMessage().onReceiveValue(result);
            mWebController.clearUploadMessage();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mWebController.getUploadMessageAboveL() == null) {
            return;
        }
        // Stays null on cancel or when no intent comes back. Null is still delivered so the
        // callback is released.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent carries a data string, that single URI replaces any URIs
                // gathered from the clip data.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        if (mWebController == null) {
            return;
        }
        mWebController.getUploadMessageAboveL().onReceiveValue(results);
        mWebController.clearUploadMessageAboveL();
    }

    protected void noDisplayBrowserTitle() {
        isShowBrowserTitle = false;
    }

    @Override
    public void setAppbarColor(int color) {
        getToolbar().setBackgroundColor(color);
        getAppbar().setBackgroundColor(color);
    }

    @Override
    public void openPhotoPicker(String callbackString) {
        // Only the first picked path is uploaded. The subscription is disposed only after a
        // non-empty list arrives.
        subscribe = PhotoPickerProxy.INSTANCE.show(this, 1001, null, 1, true, true)
                .subscribe(list -> {
                    if (list != null && list.size() > 0) {
                        uploadImage(list.get(0), callbackString);

                        SubscriptionHelper.unsubscribe(subscribe);
                    }
                });
    }

    private void uploadImage(String imgPath, String callbackString) {
        // The loading indicator stays up until onSuccess or onError. onFinish leaves it alone.
        showLoading();
        List<String> list = new ArrayList<>();
        list.add(imgPath);
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.status, new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> models) {
                // Calls the page function named by the caller with the first uploaded file's key,
                // wrapped in backticks.
                String url = "javascript:" + callbackString + "( `" + models.get(0).key + "` )";
                WebView webView = BaseBrowserActivity.this.webView;
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                dismissLoading();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String error) {
                BHToastUtil.show(error);
                dismissLoading();
            }
        }, list);
    }

    @Override
    public void configSwipeBackEnable(boolean enable) {
        // Lets the page switch the swipe-back gesture on or off through the controller.
        setSwipeBackEnable(enable);
    }
}

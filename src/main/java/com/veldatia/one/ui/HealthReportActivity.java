package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.veldatia.core.http.BlackTech;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.utils.ShareWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * Web page showing the health report, with a share action and a bottom-to-top slide transition.
 */
public class HealthReportActivity extends BrowserActivity {

    private static final String URL = BooheeClient.build("truck").getWebURL("/app/healthReport");
    private static final String QUIZ = "key_quiz";
    private boolean mUqiz;
    private ShareWrapper shareWrapper;

    @Override
    public int provideContentViewId() {
        return R.layout.webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android needs this before any WebView is created, so it runs ahead of super.onCreate.
        // The call exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        super.onCreate(savedInstanceState);
        // Defaults to false when the caller sets no quiz flag.
        mUqiz = getIntent().getBooleanExtra(QUIZ, false);
        setNavigatorColor(R.color.health_report_bg);
        loadUrl();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_sleep_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_share:
                String description = "薄荷健康 App 健康报告，也来测测你的健康指数吧！";
                // The title is built from today's date, e.g. 5 March gives "3月5日的健康报告".
                shareWrapper = new ShareWrapper(activity,
                        DateFormatUtils.date2string(new Date(), "M月d日") + "的" + "健康报告",
                        description, R.color
                        .health_report_bg, R.color.white);
                shareWrapper.execute(webView);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // A null intent keeps the previous quiz flag; the page is reloaded either way.
            mUqiz = intent.getBooleanExtra(QUIZ, false);
        }
        loadUrl();
    }

    @Override
    public void overridePendingTransition(int enter,
            int exit) {
        // Ignores the given animations and always uses the bottom/top slide pair.
        super.overridePendingTransition(R.anim.anim_bottom_top, R.anim.anim_top_bottom);
    }

    public void loadUrl() {
        StringBuilder sb = new StringBuilder();
        // debug is true when the API is not production, and scale is true only when a weight scale
        // is stored. Example:
        // "?token=…&debug=false&quiz=true&app_version=…&app_device=Android&back=top&scale=false".
        sb.append(URL).append("?token=").append(UserRepository
                .getToken()).append("&debug=")
                .append(!BlackTech.isApiProduction()).append("&quiz=").append(mUqiz).append(
                "&app_version=")
                .append(AppUtils.getVersionName()).append("&app_device=Android")
                .append("&back=top")
                .append(OnePreference.getWeightScale() == null ? "&scale=false" : "&scale=true");
        webView.loadUrl(sb.toString());
    }

    public static void comeOnBaby(Activity mActivity, boolean quiz) {
        if (null != mActivity) {
            MobclickAgent.onEvent(mActivity, "view_health_report");
            Intent it = new Intent(mActivity, HealthReportActivity.class);
            it.putExtra(QUIZ, quiz);
            mActivity.startActivity(it);
            mActivity.overridePendingTransition(R.anim.anim_bottom_top, R.anim.anim_top_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        boolean isOpen = MyApplication
                .getIsMainOpened();
        // When MyApplication reports the main screen as not opened, MainActivity is started before
        // this screen closes.
        if (!isOpen && null != activity) {
            startActivity(new Intent(activity, MainActivity.class));
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareWrapper != null) {
            shareWrapper = null;
        }
    }
}

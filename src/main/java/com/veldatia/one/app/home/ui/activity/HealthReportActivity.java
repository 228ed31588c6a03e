/*
 * Hosts a health report web page inside the browser activity, with a custom action bar that holds
 * a back button, a fixed title and a share button. Callers start it through either comeOnBaby
 * overload, which put three extras that onCreate and onNewIntent read into fields. loadUrl builds
 * the page address from those fields plus the stored weight unit, and runs again on a new intent
 * or a weight unit change event.
 */
package com.veldatia.one.app.home.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.utils.ShareWrapper;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.veldatia.one.app.home.util.UrlParamsUtils;
import com.belnofen.common_library.utils.WeightUnitChangeEvent;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class HealthReportActivity extends BrowserActivity {

    private static final  String   QUIZ = "key_quiz";
    private ShareWrapper shareWrapper;
    private boolean        mUqiz;
    private boolean        mEvaluation;
    private TextView       mTitleView;
    private String         mPageFrom;

    @Override
    public int provideContentViewId() {
        return R.layout.webview_health;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolsBar();
        setNavigatorColor(R.color.color_3F404D);
        // The extras are read before loadUrl because it builds the address from these fields; a
        // missing evaluation extra counts as true and a missing quiz extra as false.
        mUqiz = getIntent().getBooleanExtra(QUIZ, false);
        mEvaluation = getIntent().getBooleanExtra("mEvaluation", true);
        mPageFrom = getIntent().getStringExtra("page_from");
        loadUrl();
    }

    private void initToolsBar() {
        if (getSupportActionBar() == null) {
            return;
        }
        // Home, up and the home button are turned off so the inflated view's own back image is the
        // only toolbar navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.view_health_top, null);
        ImageView backView = view.findViewById(R.id.iv_health_back);
        ImageView shareView = view.findViewById(R.id.iv_share);
        shareView.setVisibility(View.GONE);
        mTitleView = view.findViewById(R.id.tv_health_title);
        shareView.setOnClickListener(v -> {
            // Sharing goes ahead only when the storage permission check returns true; the click is
            // tracked in either case.
            if (PermissionUtils.checkWriteExternalStorage(this,
                    "\u5b58\u50a8\n\n\u8bf7\u5141\u8bb8\u4f7f\u7528\u60a8\u7684\"\u5b58\u50a8\"\u6743\u9650\uff0c\u4e3a\u4e86\u60a8\u53ef\u4ee5\u6b63\u5e38\u4f7f\u7528\u5206\u4eab\u56fe\u7247\u3001\u4fdd\u5b58\u58c1\u7eb8\u3001\u5220\u9664\u4e0b\u8f7d\u8fd0\u52a8\u8bfe\u7a0b\u89c6\u9891\u6587\u4ef6\u3001\u4e0a\u4f20\u4f53\u68c0\u6863\u6848\u3001\u914d\u6599\u8868\u8bc6\u522b\u3001\u98df\u7269\u8bc6\u522b\u3001\u4e0a\u4f20\u5305\u88c5\u98df\u54c1\u3001\u4f53\u91cd\u5bf9\u6bd4\u3001\u66f4\u65b0\u5e94\u7528\u3001\u996e\u98df\u65e5\u8bb0\u3001\u98df\u7269\u7ea0\u9519\u6838\u5fc3\u4e1a\u52a1\u529f\u80fd\u3002")) {
                shareHealthReport();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        backView.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar
                .LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(view, params);
    }

    @Override
    protected boolean interceptTitle() {
        return true;
    }

    /**
     * Ignores the title passed in and always shows the same fixed text in the custom title view.
     */
    @Override
    protected void getTitle(String title) {
        mTitleView.setText("健康报告");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private void shareHealthReport() {
        // The title is today's date in the given pattern followed by a fixed suffix. The wrapper
        // is kept in a field so onDestroy can drop it.
        shareWrapper = new ShareWrapper(activity, DateFormatUtils.date2string(new Date(),
                "M\u6708d\u65e5") + "\u7684\u5065\u5eb7\u62a5\u544a",
                "\u8584\u8377\u5065\u5eb7 App \u5065\u5eb7\u62a5\u544a\uff0c\u4e5f\u6765\u6d4b\u6d4b\u4f60\u7684\u5065\u5eb7\u6307\u6570\u5427\uff01",
                R.color.color_3F404D, R.color.white);
        shareWrapper.execute(webView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the quiz flag is refreshed; the evaluation flag and page source keep their
            // first values, and the page reloads even for a null intent.
            mUqiz = intent.getBooleanExtra(QUIZ, false);
        }
        loadUrl();
    }

    /**
     * Any animations passed in are replaced by the bottom-to-top pair, so every transition
     * requested on this activity matches the launch one.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(R.anim.anim_bottom_top, R.anim.anim_top_bottom);
    }

    private void loadUrl() {
        String url = DietitianUrlUtils.URL_HEALTH_PLAN;
        // An empty source or the literal text "null" both count as no source, so page_from is left
        // out.
        if (TextUtils.isEmpty(mPageFrom) || mPageFrom.equals("null")) {
            // For example, evaluation true and no source give the joined address plus
            // "&oldUser=true"; with source "home" it becomes "&oldUser=true&page_from=home".
            url = UrlParamsUtils.JoiningTogetherUrlParams(url, mUqiz) + "&oldUser=" + mEvaluation;
        } else {
            url = UrlParamsUtils.JoiningTogetherUrlParams(url, mUqiz) + "&oldUser=" +
                    mEvaluation + "&page_from=" + mPageFrom;
        }
        // The flag is inverted: when the stored unit check returns true the page gets isKg=false,
        // otherwise isKg=true.
        if (WeightUnitManager.INSTANCE.getWeightUnit(this)) {
            url += "&isKg=false";
        } else {
            url += "&isKg=true";
        }
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    /**
     * Logs a view event and starts this screen with a fresh intent; a null activity does nothing.
     * The caller's transition is set here because the override above only covers this activity.
     */
    public static void comeOnBaby(Activity activity, boolean uQuiz, boolean evaluation, String
            pageFrom) {
        if (activity == null) {
            return;
        }
        MobclickAgent.onEvent(activity, "view_health_report");
        Intent intent = new Intent(activity, HealthReportActivity.class);
        intent.putExtra(QUIZ, uQuiz);
        intent.putExtra("page_from", pageFrom);
        intent.putExtra("mEvaluation", evaluation);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_bottom_top, R.anim.anim_top_bottom);
    }

    /**
     * Reuses the caller's intent, which must be non-null: its target class is replaced and the
     * three extras are added, so any extras or flags it already carries go along.
     */
    public static void comeOnBaby(Activity activity, boolean uQuiz, boolean evaluation, String
            pageFrom, Intent intent) {
        if (activity == null) {
            return;
        }
        MobclickAgent.onEvent(activity, "view_health_report");
        intent.setClass(activity, HealthReportActivity.class);
        intent.putExtra(QUIZ, uQuiz);
        intent.putExtra("page_from", pageFrom);
        intent.putExtra("mEvaluation", evaluation);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_bottom_top, R.anim.anim_top_bottom);
    }

    @Override
    public void onBackPressed() {
        // When the main screen has not been opened yet, it is started before this one finishes, so
        // backing out lands there.
        if (!MyApplication.getIsMainOpened() && activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareWrapper != null) {
            shareWrapper = null;
        }
    }

    /**
     * Reloads the page so the isKg parameter follows the new weight unit.
     */
    public void onEventMainThread(WeightUnitChangeEvent event) {
        loadUrl();
    }
}

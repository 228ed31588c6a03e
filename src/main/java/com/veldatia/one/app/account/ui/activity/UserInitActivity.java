package com.veldatia.one.app.account.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.cache.FileCache;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.HealthReportActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.util.UrlParamsUtils;
import com.veldatia.one.datalayer.CustomModuleRepository;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.event.HomeRefreshEvent;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.RefreshHomeCard;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.model.LocalWeightRecord;
import com.veldatia.one.model.User;
import com.veldatia.one.ui.BrowserActivity;
import com.veldatia.one.app.account.util.AccountUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Routed at "/account/user_init". Shows the basic evaluation web page and closes itself once the
 * page navigates to a questionnaire link.
 */
@Route(path = "/account/user_init")
public class UserInitActivity extends BrowserActivity {

    /**
     * Built once when the class loads. Every load, including the one in onNewIntent, starts from
     * this same page.
     */
    public static final String URL = BooheeClient.build("truck").getWebURL("/app/evaluation/basic");
    private TextView mTitleView;
    private boolean mEvaluation;
    private FileCache mCache;

    @Override
    public int provideContentViewId() {
        return R.layout.webview_health;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // enableSlowWholeDocumentDraw only takes effect if called before any WebView exists. It
        // has to run before super.onCreate, because webView is already usable right after that
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        super.onCreate(savedInstanceState);

        // The support action bar exists only after super.onCreate, so the toolbar is set up after
        // it.
        initToolsBar();

        loadUrl();

        // Read once per creation and never refreshed. It is the value later passed to the report
        // screen.
        mEvaluation = AccountUtils.checkUserEvaluation() ;

        mCache = FileCache.get(this);
    }

    private void initToolsBar() {
        if (getAppbar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
        // Inflated with no parent. The ActionBar.LayoutParams below supply its full-width,
        // full-height sizing.
        View toolbar = LayoutInflater.from(this).inflate(R.layout.view_user_init_top, null);
        ImageView iv_health_back = (ImageView) toolbar.findViewById(R.id.iv_health_back);
        mTitleView = (TextView) toolbar.findViewById(R.id.tv_health_title);
        iv_health_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Goes back through the web history first. The screen closes only when there is no
                // earlier page.
                if (webView != null && webView.canGoBack())
                    webView.goBack();
                else
                    finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(toolbar, layoutParams);
    }

    @Override
    protected void getUrl(String url) {
        // Only URLs containing the questionnaire scheme do anything here. All other URLs pass
        // through untouched.
        if (url.contains("boohee://questionnaire")) {
            EventBus.getDefault().post(new RefreshHomeCard());
            // Captured before the profile request, so the home refresh below depends on the
            // evaluation state at the moment the link was seen.
            final boolean isEvaluation = AccountUtils.checkUserEvaluation();
            AccountUtils.getUserProfile(this, new AccountUtils.OnGetUserProfile() {
                @Override
                public void onGetUserProfile(User userProfile) {
                    // The latest weight is cached as a string record with an empty second field.
                    // LatestWeightEvent is posted after the put, so listeners read the new value.
                    String record = String.valueOf(userProfile.latest_weight);
                    LocalWeightRecord weightRecord = new LocalWeightRecord(record, "");
                    mCache.put("latest_weight", FastJsonUtils.toJson(weightRecord));
                    EventBus.getDefault().post(new LatestWeightEvent());

                    MobclickAgent.onEvent(ctx, "mine_clickHealthReport");

                    // Local state is cleared and listeners notified before the report opens and
                    // this screen finishes.
                    OnePreference.getInstance(activity).clearWeight();
                    EventBus.getDefault().post(new UserIntEvent());
                    CustomModuleRepository.INSTANCE.notifyFilterConditionChange();
                    HealthReportActivity.comeOnBaby(activity, true,mEvaluation,"null");
                    if (!isEvaluation) {
                        EventBus.getDefault().post(new HomeRefreshEvent());
                    }
                    CustomModuleRepository.INSTANCE.notifyDefaultTopSourceChanged();
                    // Finishing after launching the report keeps this page off the back stack.
                    finish();
                }

                @Override
                public void onGetUserProfileFinish() {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    protected void getTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Returning true without inflating anything shows an empty menu.
     */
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
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean re = super.onOptionsItemSelected(menuItem);
        SensorsDataAutoTrackHelper.trackMenuItem(this,menuItem);
        return re;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent always reloads the evaluation page from its start URL.
        loadUrl();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(R.anim.anim_bottom_top,R.anim.anim_top_bottom);
    }

    /**
     * 加载url
     *
     */
    private void loadUrl() {
        webView.loadUrl(UrlParamsUtils.JoiningTogetherUrlParamsBack(URL, true));
    }

    @Override
    public void onBackPressed() {
        // If MainActivity has not been opened yet, it is started before this screen closes, so
        // backing out lands on it instead of leaving the app.
        boolean isMainOpened = MyApplication.getIsMainOpened();
        if(!isMainOpened && activity != null){
            Intent intent = new Intent(activity,MainActivity.class);
            startActivity(intent);
            super.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

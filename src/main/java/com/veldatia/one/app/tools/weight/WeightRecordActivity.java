/*
 * Hosts the weight-record screen: a three-page ViewPager (progress, calendar, curve) driven by a
 * custom-view TabLayout, plus share, settings and helper-dialog actions. The pager gets its
 * adapter only after the user-profile request succeeds, because the A/B flag (useV2) and the
 * pregnancy state choose which of three adapters is used. mCurrentPagePosition is the shared
 * state: the tab listener, the page listener, the options menu, the share action and the helper
 * dialog all read it. EventBus events and a remote topic-code request can rebuild the menu,
 * re-fetch the profile or open dialogs while the screen is live.
 */
package com.veldatia.one.app.tools.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.model.ShareText;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.tools.weight.event.WeightDataSyncMenuEvent;
import com.veldatia.one.app.tools.weight.net.WeightRepository;
import com.veldatia.one.app.tools.weight.ui.dialog.WeightLittleHelpDialog;
import com.veldatia.one.app.tools.weight.ui.dialog.WeightSettingMenuDialogFragment;
import com.veldatia.one.app.tools.weight.widget.WeightCalenderGuidDialog;
import com.veldatia.one.event.CommitUserInfo;
import com.veldatia.one.event.ConfigChangeEvent;
import com.veldatia.one.event.WeightLittleHelpEvent;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.utils.scale.PPScaleHelper;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.event.ClaimRedDotEvent;
import com.belnofen.common_library.event.ConfigureWifiEvent;
import com.belnofen.common_library.helper.health_kit.HealthKitCallback;
import com.belnofen.common_library.helper.health_kit.HealthKitHelper;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.pregnancy.PregnancyConstant;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.router.CommonRouterKt;
import com.belnofen.common_library.utils.ABTestRepository;
import com.belnofen.common_library.utils.AccountManager;
import com.belnofen.common_library.utils.GuidePreference;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class WeightRecordActivity extends BaseActivity {
    /**
     * Tab index accepted by the launch extra: showFragment turns it into CALENDAR_INDEX and sets
     * openRecordPop, so it is never a real page position.
     */
    public static final  int    CALENDAR_INDEX_OPEN_POP = 3;
    public static final  String PARAMS_TAB_INDEX        = "PARAMS_TAB_INDEX";
    /**
     * Page positions; every fragment list and the tab strip use this order, so these constants
     * double as list indexes.
     */
    public static final  int    PROGRESS_INDEX          = 0;
    public static final  int    CALENDAR_INDEX          = 1;
    public static final  int    CURVE_INDEX             = 2;
    /**
     * Starts false and is set to true only in showFragment, when the screen was launched with
     * CALENDAR_INDEX_OPEN_POP.
     */
    public               boolean                     openRecordPop               = false;
    /**
     * Tab icons, indexed in step with titles in initView, so both arrays must keep the same length
     * and order.
     */
    private final static int[]  mTabsId                 = {R.drawable.tab_weight_record_process,
            R.drawable.tab_weight_record_canlendar, R.drawable.tab_weight_record_curve};
    @BindView(R.id.tool_bar) Toolbar                 toolbar;
    @BindView(R.id.viewPager) ViewPagerFixed              viewPager;
    @BindView(com.veldatia.boohee_shop.R.id.view_line) View                            mLine;
    @BindView(R.id.view_tabs) TabLayout                 viewTabs;
    @BindView(R.id.iv_share) ImageView               mImgShare;
    @BindView(R.id.ll_share) LinearLayout            mLlShare;
    /**
     * Non-null only once createHelper has run; onCreate checks it before syncing.
     */
    private HealthKitHelper healthKitHelper;
    private boolean                     isPregnancy = false;
    /**
     * Three page sets that share the same calendar and curve fragment instances and differ only in
     * their first (progress) fragment; see initFragmentList.
     */
    private ArrayList<Fragment> mFragments                  = new ArrayList<Fragment>();
    private ArrayList<Fragment> weightNewFragments          = new ArrayList<>();
    private ArrayList<Fragment> pregnancyTypeFragments      = new ArrayList<>();
    /**
     * Current page, 0 to 2; written by both listeners and showFragment, and read by the menu,
     * share and helper-dialog code.
     */
    private int                         mCurrentPagePosition    = 0;
    /**
     * One adapter per fragment list; showFragment picks one of them.
     */
    private ArrayPagerAdapter           arrayPagerAdapter;
    private ArrayPagerAdapter           pregnancyPagerAdapter;
    private ArrayPagerAdapter           weightNewAdapter;
    /**
     * Titles shown under the icons; their count (3) also sets how many tabs initView creates.
     */
    private String[]                    titles                  = {"进度", "日历", "曲线"};
    private WeightRecordProgressFragment     weightProgressFragment;
    private WeightRecordProgressFragmentV2   weightProgressFragmentV2;
    private PregnancyWeightRecordProgressFragment pregnancyWeightRecordProgressFragment;
    private WeightCalendarFragment       weightCalendarFragment;
    private WeightCurveFragment          weightCurveFragment;
    private Disposable                   littleHelpDisposable;
    /**
     * Chosen by handleABTest; when true it takes priority over the pregnancy variant for both the
     * adapter and the share target.
     */
    private boolean                      useV2                   = false;
    /**
     * Tab taps move the pager without animation; the page listener then re-selects the same tab,
     * which only reaches the empty onTabReselected, so the two listeners do not loop.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout
            .OnTabSelectedListener() {
        @Override
        @SensorsDataInstrumented
        public void onTabSelected(TabLayout.Tab tab) {
            // Positions other than 0 to 2 fall through, leaving the page unchanged.
            switch (tab.getPosition()) {
                case 0:
                    mCurrentPagePosition = 0;
                    viewPager.setCurrentItem(mCurrentPagePosition, false);
                    break;
                case 1:
                    mCurrentPagePosition = 1;
                    viewPager.setCurrentItem(mCurrentPagePosition, false);
                    break;
                case 2:
                    mCurrentPagePosition = 2;
                    viewPager.setCurrentItem(mCurrentPagePosition, false);
                    break;
            }
            // Rebuilds the menu because the settings item is only visible on the progress tab.
            supportInvalidateOptionsMenu();
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    /**
     * Runs on every page change, whether it comes from a tab tap or from setCurrentItem in
     * showFragment.
     */
    private ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener = new ViewPager
            .SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Remembers the tab, so a later launch without PARAMS_TAB_INDEX reopens it through
            // showFragment.
            OnePreference.setWeightRecordTabSelectPosition(position);

            if (position == CURVE_INDEX) {
                MobclickAgent.onEvent(activity, "view_weight_curve");
                // Each branch forces portrait; onConfigurationChanged handles any landscape state
                // while the curve page is showing.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (position == PROGRESS_INDEX) {
                MobclickAgent.onEvent(activity, "view_weight_progress");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                MobclickAgent.onEvent(activity, "view_weight_calendar");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Only the calendar page may show its guide dialog, and only when the guide
                // preference allows it.
                showCalendarGuide();
            }
            mCurrentPagePosition = position;
            // Keeps the tab strip in step with the page and refreshes the menu.
            selectTab();
        }
    };
    /**
     * Evaluates to "WeightRecordActivityshareTag"; passed to the share screen along with the curve
     * screenshot.
     */
    String shareTag = WeightRecordActivity.class.getSimpleName() + "shareTag";

    /**
     * Setup order matters: the layout is inflated before ButterKnife binds views, and initView
     * builds the adapters before getUserInfo, whose callback installs one of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "tool_weight");

        setContentView(R.layout.activity_new_weight_record);
        // Registered before the ClaimRedDotEvent post below, so this activity also receives that
        // event and refreshes its menu.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        hideToolBar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        initView();
        getUserInfo();
        if (healthKitHelper != null) {
            healthKitHelper.syncHealthKit("weight");
        }
        UserRepository.setValue("show_weight_record_claim_tips", false);
        // After clearing the claim-tips flag, notify listeners (this screen included) so red-dot
        // indicators update.
        EventBus.getDefault().post(new ClaimRedDotEvent());
        PPScaleHelper.getWiFiBind(this);
        // May open the helper dialog when the request returns; the subscription is kept so
        // onDestroy can dispose it.
        getTopicCode();
    }

    /**
     * Builds the health-kit helper used as this screen's lifecycle observer; its callback opens
     * the connect screen only when the helper says the weight guide should show.
     */
    @Override
    protected LifecycleObserver createHelper() {
        healthKitHelper = new HealthKitHelper(this, new HealthKitCallback() {
            @Override
            public void showHealthKitGuide(@NotNull String title, @NotNull String subTitle) {
                if (healthKitHelper.isShowWeightHealthKitGuide()) {
                    CommonRouterKt.toConnectHuaweiSports("weight_record", title, subTitle);
                }
            }
        });
        return healthKitHelper;
    }

    /**
     * Shows the calendar guide dialog only when the guide preference is true; it defaults to
     * false.
     */
    private void showCalendarGuide() {
        if (GuidePreference.INSTANCE.getBooleanValue("is_show_weight_calender_guide", false)) {
            WeightCalenderGuidDialog.Companion.show(this, getSupportFragmentManager());
        }
    }

    /**
     * Prepares all three adapters up front so showFragment only has to choose one once the profile
     * is known.
     */
    private void initView() {
        initFragmentList();
        arrayPagerAdapter = new ArrayPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        pregnancyPagerAdapter = new ArrayPagerAdapter(getSupportFragmentManager(), pregnancyTypeFragments, titles);
        weightNewAdapter = new ArrayPagerAdapter(getSupportFragmentManager(), weightNewFragments, titles);
        // Swiping is off, so pages change only through the tab strip or setCurrentItem.
        viewPager.setCanScroll(false);
        ColorStateList colorStateList = ContextCompat.getColorStateList(activity, R.color.tab_weight);
        for (int i = 0; i < titles.length; i++) {
            View view = View.inflate(this, R.layout.tab_main_item, null);
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(mTabsId[i]);
            TextView textView = (TextView) view.findViewById(R.id.tv_tab);
            textView.setText(titles[i]);
            textView.setTextColor(colorStateList);
            // Tabs are added unselected; selectTab selects one after the adapter is set.
            viewTabs.addTab(viewTabs.newTab().setCustomView(view), false);
        }
        viewTabs.addOnTabSelectedListener(mOnTabSelectedListener);
        viewPager.addOnPageChangeListener(mSimpleOnPageChangeListener);
    }

    /**
     * Calendar and curve fragments are created once and added to all three lists, so any adapter
     * shows the same instances and onActivityResult and share can reach them through the fields.
     */
    private void initFragmentList() {
        weightCalendarFragment = WeightCalendarFragment.getInstance();
        weightCurveFragment = WeightCurveFragment.getInstance();
        pregnancyWeightRecordProgressFragment = PregnancyWeightRecordProgressFragment.newInstance();
        weightProgressFragmentV2 = WeightRecordProgressFragmentV2.newInstance();
        weightNewFragments.add(weightProgressFragmentV2);
        weightNewFragments.add(weightCalendarFragment);
        weightNewFragments.add(weightCurveFragment);
        weightProgressFragment = WeightRecordProgressFragment.newInstance();
        mFragments.add(weightProgressFragment);
        mFragments.add(weightCalendarFragment);
        mFragments.add(weightCurveFragment);
        pregnancyTypeFragments.add(pregnancyWeightRecordProgressFragment);
        pregnancyTypeFragments.add(weightCalendarFragment);
        pregnancyTypeFragments.add(weightCurveFragment);
    }

    /**
     * Leaves useV2 as it is (false at start) when no A/B config is available; otherwise copies the
     * showWeightNew flag.
     */
    private void handleABTest(User user) {
        if (ABTestRepository.getAbTest() == null) {
            return;
        }
        useV2 = ABTestRepository.getAbTest().showWeightNew();
    }

    /**
     * Selecting an already-selected tab reaches only onTabReselected, which does nothing, so
     * calling this repeatedly is harmless.
     */
    private void selectTab() {
        TabLayout.Tab tab = viewTabs.getTabAt(mCurrentPagePosition);
        if (tab != null) {
            tab.select();
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * The settings icon shows a red dot only when a scale with a non-empty serial is stored and
     * the claim-dot flag is true; every other case uses the plain icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weight_record, menu);
        final MenuItem item = menu.findItem(R.id.action_setting);
        WeightScale weightScale = OnePreference.getWeightScale();
        // Example: a stored scale with sn set and show_weight_claim_red_dots true gives the
        // red-dot icon; with no scale the plain icon is used, whatever the flag says.
        if (item != null && weightScale != null && !TextUtils.isEmpty(weightScale.sn)) {
            Boolean isShowClaimDot = UserRepository.getBooleanValue("show_weight_claim_red_dots", false);
            int resId = isShowClaimDot ? R.drawable.common_set_white_img_red_dot : R.drawable.common_set_white_img;
            item.setIcon(resId);
        } else if (item != null) {
            item.setIcon(R.drawable.common_set_white_img);
        }
        return true;
    }

    /**
     * Each handled case records the menu tap for analytics after acting, and returns true so the
     * item is consumed.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Shares only when the storage-permission check returns true; otherwise nothing is
                // shared, but the tap is still tracked.
                if (PermissionUtils.checkWriteExternalStorage(this,
                        "\u5b58\u50a8\n\n\u8bf7\u5141\u8bb8\u4f7f\u7528\u60a8\u7684\"\u5b58\u50a8\"\u6743\u9650\uff0c\u4e3a\u4e86\u60a8\u53ef\u4ee5\u6b63\u5e38\u4f7f\u7528\u5206\u4eab\u56fe\u7247\u3001\u4fdd\u5b58\u58c1\u7eb8\u3001\u5220\u9664\u4e0b\u8f7d\u8fd0\u52a8\u8bfe\u7a0b\u89c6\u9891\u6587\u4ef6\u3001\u4e0a\u4f20\u4f53\u68c0\u6863\u6848\u3001\u914d\u6599\u8868\u8bc6\u522b\u3001\u98df\u7269\u8bc6\u522b\u3001\u4e0a\u4f20\u5305\u88c5\u98df\u54c1\u3001\u4f53\u91cd\u5bf9\u6bd4\u3001\u66f4\u65b0\u5e94\u7528\u3001\u996e\u98df\u65e5\u8bb0\u3001\u98df\u7269\u7ea0\u9519\u6838\u5fc3\u4e1a\u52a1\u529f\u80fd\u3002")) {
                    shareScreenShot();
                }
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);

                return true;
            case R.id.action_setting:
                WeightSettingMenuDialogFragment.newInstance(true).show(this, getSupportFragmentManager(),
                        WeightSettingMenuDialogFragment.class.getSimpleName());
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);

                return true;
            default:
                boolean result = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);

                return result;
        }
    }

    /**
     * Visibility of the settings item depends on the current tab; it is only ever shown on the
     * progress tab.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu == null) {
            return true;
        }
        WeightScale weightScale;
        switch (mCurrentPagePosition) {
            case PROGRESS_INDEX:
                weightScale = OnePreference.getWeightScale();
                // On the progress tab the item shows when AppUtils.isHuaWei() is true or a scale
                // with a non-empty sn is stored, and is hidden otherwise.
                if (AppUtils.isHuaWei()) {
                    menu.findItem(R.id.action_setting).setVisible(true);
                } else if (weightScale != null && !TextUtils.isEmpty(weightScale.sn)) {
                    menu.findItem(R.id.action_setting).setVisible(true);
                } else {
                    menu.findItem(R.id.action_setting).setVisible(false);
                }
                break;
            case CALENDAR_INDEX:
                menu.findItem(R.id.action_setting).setVisible(false);
                break;
            case CURVE_INDEX:
                menu.findItem(R.id.action_setting).setVisible(false);
                break;
        }
        return true;
    }

    /**
     * Reacts only while the curve page is current: landscape hides the tabs, divider and toolbar
     * so the page gets the full screen, portrait restores them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCurrentPagePosition == CURVE_INDEX) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                viewTabs.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewTabs.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }
            // Posted for both orientations, but only while on the curve page.
            EventBus.getDefault().post(new ConfigChangeEvent(newConfig));
        }
    }


    /**
     * Launches the screen on a given tab; it does nothing for a non-Activity context or when
     * AccountUtils.checkUserEvaluation returns false.
     */
    public static void start(Context context, int index) {
        if (!(context instanceof Activity)) return;

        if (!AccountUtils.checkUserEvaluation((Activity) context)) {
            return;
        }
        Intent intent = new Intent(context, WeightRecordActivity.class);
        intent.putExtra(PARAMS_TAB_INDEX, index);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        if (!(context instanceof Activity)) return;

        if (!AccountUtils.checkUserEvaluation((Activity) context)) {
            return;
        }
        Intent intent = new Intent(context, WeightRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes results on to the shared calendar fragment and to whichever progress fragment matches
     * useV2; the calendar null check guards both calls.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weightCalendarFragment != null) {
            weightCalendarFragment.onActivityResult(requestCode, resultCode, data);
            // Same useV2 choice as showFragment makes for the adapter.
            if (useV2) {
                weightProgressFragmentV2.onActivityResult(requestCode, resultCode, data);
            } else {
                weightProgressFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Shares the current page; progress and calendar hand a fragment's root view to ShareWrapper,
     * while curve builds its own screenshot and opens the common share screen.
     */
    @SuppressLint("CheckResult")
    private void shareScreenShot() {
        ShareWrapper shareWrapper = new ShareWrapper(this, "我的体重", "最近的体重变化。所有努力都不会被辜负！",
                R.color.common_color_00C4B3, R.color.white);
        View shareView;
        switch (mCurrentPagePosition) {
            case PROGRESS_INDEX:
                shareWrapper.title = "体重进度";
                // Mirrors showFragment's precedence: the pregnancy fragment is shared only when it
                // is the one shown, that is, pregnant and not V2.
                if (isPregnancy && !useV2) {
                    if (pregnancyWeightRecordProgressFragment != null && pregnancyWeightRecordProgressFragment.rootView != null) {
                        shareView = pregnancyWeightRecordProgressFragment.rootView;
                        // Each progress or calendar branch shares only when its fragment has a
                        // root view, so an unbuilt page shares nothing.
                        shareWrapper.execute(shareView, 2);
                    }
                    break;
                } else if (useV2) {
                    if (weightProgressFragmentV2 != null && weightProgressFragmentV2.rootView != null) {
                        shareView = weightProgressFragmentV2.rootView;
                        shareWrapper.execute(shareView, 2);
                    }
                    break;
                } else {
                    if (weightProgressFragment != null && weightProgressFragment.rootView != null) {
                        shareView = weightProgressFragment.rootView;
                        shareWrapper.execute(shareView, 2);
                    }
                    break;
                }
            case CALENDAR_INDEX:
                shareWrapper.title = "体重日历";
                if (weightCalendarFragment != null && weightCalendarFragment.rootView != null) {
                    shareView = weightCalendarFragment.rootView;
                    shareWrapper.execute(shareView, 2);
                }
                break;
            // The curve page is rendered to a bitmap, shown in the share layout, and that layout
            // is then saved to a file and shared together with ShareText.
            case CURVE_INDEX:
                if (weightCurveFragment != null && weightCurveFragment.rootView != null) {
                    try {
                        // Sharing starts in the subscriber once the bitmap is emitted.
                        VIewExKt.toBitmap(weightCurveFragment.rootView)
                                .subscribe(new Consumer<Bitmap>() {
                                    @Override
                                    public void accept(Bitmap bitmap) {
                                        ShareText.Builder builder = new ShareText.Builder();
                                        // Picks between two text pairs depending on whether the
                                        // stored pregnancy state equals the literal compared here.
                                        if ("孕期".equals(PregnancyConstant.getUserPregnancyState())) {
                                            builder.setWeiboShareTextText("#SampleApp# 担心体重涨太快？想知道怎么吃只涨宝宝不长肉？ 来「SampleApp」管理你的孕期营养和体重吧！@SampleOps");
                                            builder.setBooheeShareTextText("#SampleApp# 担心体重涨太快？想知道怎么吃只涨宝宝不长肉？ 来「SampleApp」管理你的孕期营养和体重吧！@Sample ");
                                        } else {
                                            builder.setWeiboShareTextText("#SampleApp# 减肥、健身、塑形、产后恢复、孕期控制，该怎么吃？ 来「SampleApp」开启科学饮食和体重管理！@SampleOps");
                                            builder.setBooheeShareTextText("#SampleApp# 减肥、健身、塑形、产后恢复、孕期控制，该怎么吃？ 来「SampleApp」开启科学饮食和体重管理！@Sample ");

                                        }
                                        ShareText shareText = builder.build();
                                        mImgShare.setImageBitmap(bitmap);
                                        // The 100 ms delay lets the share layout lay out the new
                                        // bitmap before it is captured to a file.
                                        mLlShare.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A null file shows a failure toast; otherwise the
                                                // file path and the ShareText JSON go to the share
                                                // screen under shareTag.
                                                VIewExKt.screenShotViewSaveToFile(mLlShare)
                                                        .subscribe(file -> {
                                                            if (file != null) {
                                                                CommonRouter.toCommonShareActivity(file.getAbsolutePath(), shareTag, "",
                                                                        FastJsonUtils.toJson(shareText));
                                                            } else {
                                                                BHToastUtil.show("分享失败");
                                                            }
                                                        });
                                            }
                                        }, 100);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Unregisters from EventBus and removes both listeners, so no events or callbacks reach a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (viewTabs != null) {
            viewTabs.removeOnTabSelectedListener(mOnTabSelectedListener);
            viewPager.removeOnPageChangeListener(mSimpleOnPageChangeListener);
        }
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
        // Disposing the topic-code request stops a late response from opening the helper dialog.
        if (littleHelpDisposable != null && !littleHelpDisposable.isDisposed()) {
            littleHelpDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Runs each time the screen returns to the foreground, resetting the weight user to "user" and
     * clearing the scale-user model.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AccountManager.setWeightUser("user");
        AccountManager.setScaleUserModel(null);
    }

    /**
     * Asks for a helper-dialog topic, passing whether a scale is stored; errors go to
     * HttpErrorConsumer.
     */
    private void getTopicCode() {
        boolean hasScale = OnePreference.getWeightScale() != null;
        littleHelpDisposable = WeightRepository
                .INSTANCE
                .getTopicCode(hasScale, "dialogue_weight")
                .subscribe(response -> {
                    // No data or an empty topic code means there is nothing to show.
                    if (response.getData() == null
                            || TextUtils.isEmpty(response.getData().getTopic_code())) {
                        return;
                    }
                    // Guards against showing a dialog while the activity is finishing.
                    if (isFinishing()) return;
                    // The first setSelect flag is true only when the progress tab (position 0) is
                    // current.
                    new WeightLittleHelpDialog()
                            .setSelect(mCurrentPagePosition == 0, response.getData().getTopic_code())
                            .show(activity, getSupportFragmentManager(), "WeightLittleHelpDialog");
                }, new HttpErrorConsumer());
    }

    /**
     * Fetches and saves the profile; on success it sets useV2 and isPregnancy and only then
     * installs an adapter, so the pager stays empty until this succeeds. It is also re-run on
     * CommitUserInfo.
     */
    private void getUserInfo() {
        StatusApi.getUserProfileDetail(this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                User user = AccountUtils.saveUserInfo(response);
                if (user != null) {
                    // Must run before showFragment, since the adapter choice reads useV2.
                    handleABTest(user);
                    // Pregnancy needs sex 0 and special_condition_text exactly "pregnancy"; any
                    // other profile resets the flag to false.
                    if (user.getSex() == 0 && !TextUtils.isEmpty(user.special_condition_text) && user.special_condition_text.equals("pregnancy")) {
                        isPregnancy = true;
                    } else {
                        isPregnancy = false;
                    }

                    showFragment();
                }

            }
        });
    }

    /**
     * Adapter precedence: useV2 first, then pregnancy, then the default list. It then resolves the
     * start tab from the launch extra or the stored preference.
     */
    private void showFragment() {
        if (useV2) {
            viewPager.setAdapter(weightNewAdapter);

        } else if (isPregnancy) {
            viewPager.setAdapter(pregnancyPagerAdapter);

        } else {
            viewPager.setAdapter(arrayPagerAdapter);
        }
        // Every list holds 3 fragments, so the limit is 2 and all pages stay alive, which lets
        // share and onActivityResult reach their views.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        int index = getIntent().getIntExtra(PARAMS_TAB_INDEX, -1);
        // Example: extra 3 becomes index 1 (calendar) with openRecordPop set to true.
        if (index == CALENDAR_INDEX_OPEN_POP) {
            index = CALENDAR_INDEX;
            openRecordPop = true;
        }
        // No extra (-1) falls back to the tab saved by onPageSelected.
        if (index == -1) {
            index = OnePreference.getWeightRecordTabPosition();
        }
        if (index == PROGRESS_INDEX) {
            MobclickAgent.onEvent(activity, "view_weight_progress");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // Indexes above 2 are ignored, leaving mCurrentPagePosition unchanged; selectTab still
        // runs so the tab strip matches it.
        if (index <= mFragments.size() - 1) {
            viewPager.setCurrentItem(index);
            mCurrentPagePosition = index;
        }
        selectTab();
    }


    /**
     * EventBus 2 delivers onEventMainThread handlers on the main thread; both events change the
     * settings icon or its visibility, so the menu is rebuilt.
     */
    public void onEventMainThread(ConfigureWifiEvent event) {
        supportInvalidateOptionsMenu();
    }

    public void onEventMainThread(ClaimRedDotEvent event) {
        supportInvalidateOptionsMenu();
    }

    /**
     * A profile change can switch the A/B or pregnancy state, so the profile is re-fetched and the
     * adapter chosen again.
     */
    public void onEventMainThread(CommitUserInfo user) {
        getUserInfo();
    }

    /**
     * Opens the weight data-sync settings screen.
     */
    public void onEventMainThread(WeightDataSyncMenuEvent event) {
        CommonRouterKt.toDataSynSetting("weight");
    }

    /**
     * Opens the helper dialog with the topic from the event, flagged by whether the progress tab
     * is current.
     */
    public void onEventMainThread(WeightLittleHelpEvent event) {
        new WeightLittleHelpDialog()
                .setSelect(mCurrentPagePosition == 0, event.topic_code)
                .show(activity, getSupportFragmentManager(), "WeightLittleHelpDialog");
    }

}

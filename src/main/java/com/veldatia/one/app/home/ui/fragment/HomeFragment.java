/*
 * Builds the home screen only after an asynchronous check of the user's evaluation. A true result
 * hides the placeholder, adds seven modules in a fixed order and loads wallpaper, top bar,
 * check-in, float ad and newbie guide. A false result stores three guide flags and shows a
 * placeholder whose button repeats the check. Module views are mapped by name, so EventBus card
 * events can show or hide them and a bottom tip can count hidden editable modules. A refresh event
 * reruns onViewCreated, and HomeHelper reports check-in milestones and the float ad result through
 * the listener methods.
 */
package com.veldatia.one.app.home.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.belnofen.common_library.model.account.HomeFloatAd;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.util.NetworkIntervalBetweenKt;
import com.veldatia.one.app.home.ui.activity.main.HomeCustomManagerActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.helper.HomeHelper;
import com.veldatia.one.datalayer.CardModuleRepository;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.httphelper.AnalysisHelper;
import com.veldatia.one.datalayer.httphelper.ResponseData;
import com.veldatia.one.datalayer.utils.IOtoUITransformer;
import com.veldatia.one.event.HomeCardEnable;
import com.veldatia.one.event.HomeRefreshEvent;
import com.veldatia.one.home.HomeTopDragEffectHelper;
import com.veldatia.one.home.lego.HomeEasyVipLego;
import com.veldatia.one.home.lego.HomeHeaderV2Lego;
import com.veldatia.one.home.lego.HomeHealthHabitLego;
import com.veldatia.one.home.lego.HomeSmartAnalysisLego;
import com.veldatia.one.home.lego.HomeSmartCardLegoV2;
import com.veldatia.one.home.lego.HomeTopBarLego;
import com.veldatia.one.home.lego.HomeWallpaperLego;
import com.veldatia.one.home.lego.Lego;
import com.veldatia.one.home.lego.healthlego.HomeDietAndSportRecordLego;
import com.veldatia.one.home.lego.healthlego.HomeWeightRecordLego;
import com.veldatia.one.model.SmartNutritionAnalysis;
import com.veldatia.one.model.home.HomeCardItemV2;
import com.veldatia.one.pedometer.manager.StepManagerProxy;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.ui.fragment.EverydayCheckInToastFragment;
import com.veldatia.one.ui.fragment.PopAdvertisementFragment;
import com.veldatia.one.ui.fragment.PunchCardMilepostFragment;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.SubscriptionHelper;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements HomeHelper.HomeHelperListener {
    /**
     * Created once per view in initView and nulled in onDestroyView. onResume reloads it when the
     * day value changes.
     */
    public HomeWallpaperLego mHomeWallpaperLego;
    /**
     * Created lazily and kept across reruns of onViewCreated, so one helper serves the fragment
     * for its whole life.
     */
    private HomeHelper mHomeHelper;
    /**
     * Holds the latest analysis request from onResume and is disposed in onDestroy.
     */
    private Disposable analysisDisposable;
    /**
     * Disposed before each new check and in onDestroyView, so no evaluation result arrives for a
     * destroyed view.
     */
    private Disposable evaluationDisposable;
    /**
     * Maps a module name to the view last added for it. Rebuilding replaces entries, and
     * changeLegoEnable and the newbie guide look views up here.
     */
    private HashMap<String, View> mLegoMap = new HashMap<>();
    private ImageView mIvPop;
    /**
     * The ad link and title come from the last float ad result. An empty title skips the click
     * statistic.
     */
    private String home_ad_url;
    private String home_ad_title;
    private HomeTopBarLego mHomeTopBarLego;
    private LinearLayout layoutContainer;
    /**
     * True from a float ad request until getFloatAdSuccess runs. While it is set, getFloatAd
     * starts no new request.
     */
    private boolean isLoadingAdFlag = false;
    private TextView mTvBottomTip;
    /**
     * Day value last read from HomeHelper. onResume compares against it to decide whether to
     * reload the wallpaper.
     */
    private int currentDay = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The fragment can outlive its view, so onCreateView may run again while the registration
        // from an earlier view is still active. Registration is only undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only the analysis request is disposed here. The evaluation request is already disposed
        // in onDestroyView.
        SubscriptionHelper.unsubscribe(analysisDisposable);
    }

    public void clear() {
        // Releases the drag effect set up in initView. Nothing in this class calls it.
        HomeTopDragEffectHelper.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mHomeHelper == null) {
            mHomeHelper = new HomeHelper(getActivity(), getContext(), this);
        }
        // Recording the day here lets onResume reload the wallpaper only after the value changes.
        currentDay = mHomeHelper.getCurrentDay();
        // Nothing else is built until this check delivers its result.
        checkEvaluation(view);
        MobclickAgent.onEvent(getActivity(), "bingo_homePage");
    }

    @SuppressLint("CheckResult")
    private void checkEvaluation(View view) {
        // onViewCreated reruns on every HomeRefreshEvent, so a still-pending earlier check is
        // dropped first.
        SubscriptionHelper.unsubscribe(evaluationDisposable);
        evaluationDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Emits exactly one value, so the consumer runs once per check.
                e.onNext(AccountUtils.checkUserEvaluation());
            }
        }).compose(new IOtoUITransformer<Boolean>())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            haveReview(view);
                        } else {
                            // Three guide keys are stored as true before the placeholder is shown.
                            UserRepository.setValue("key_home_diet_guide", true);
                            UserRepository.setValue("key_diet_sport_detail_guide", true);
                            UserRepository.setValue("key_diet_food_guide", true);
                            notReview(view);
                        }
                    }
                });
    }

    private void haveReview(View view) {
        // The placeholder view covers the content until the evaluation check passes.
        view.findViewById(R.id.occupied).setVisibility(View.GONE);
        initView(view);
        loadData();
    }

    /**
     * 提醒用户不进行评测，会对数据真实性有影响
     */
    @SuppressLint("CheckResult")
    private void notReview(View view) {
        view.findViewById(R.id.occupied).setVisibility(View.VISIBLE);
        // The button repeats the same activity-based check that is also started right below when
        // the placeholder appears.
        view.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountUtils.checkUserEvaluation(getActivity());
            }
        });
        AccountUtils.checkUserEvaluation(getActivity());
    }

    /**
     * 初始化View
     *
     * @param view ：容器布局
     */
    private void initView(View view) {
        layoutContainer = view.findViewById(R.id.layout_container);
        mTvBottomTip = view.findViewById(R.id.tv_bottom_tip);
        mIvPop = view.findViewById(R.id.iv_pop);
        mIvPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BooheeScheme.handleUrl(getActivity(), home_ad_url);
                if (!TextUtils.isEmpty(home_ad_title)) {
                    SensorsUtils.appHomepageFloatADClick(home_ad_title);
                }
            }
        });
        View viewStatusBar = view.findViewById(R.id.view_statusbar);
        // The spacer matches the status bar only on API 19 and later. Below that its height is 0,
        // so content starts at the top edge.
        viewStatusBar.getLayoutParams().height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? ViewUtils.getStatusBarHeight()
                : 0;
        view.findViewById(R.id.tv_custom_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //神策统计
                SensorsUtils.appHomepageEdit(getActivity());
                HomeCustomManagerActivity.comeOnBaby(getContext());
            }
        });
        // Runs every time initView runs, including after refresh events.
        HomeTopDragEffectHelper.setUp(this);
        // The top bar and wallpaper legos are created once per view and reused when the same
        // view is set up again.
        if (mHomeTopBarLego == null) {
            mHomeTopBarLego = new HomeTopBarLego(view.findViewById(R.id.layout_toolbar));
        }
        if (mHomeWallpaperLego == null) {
            mHomeWallpaperLego = new HomeWallpaperLego((ImageView) view.findViewById(R.id.iv_top));
        }
        // Modules are rebuilt last, because they fill layoutContainer, which was looked up above.
        buildSortCustomLegoActual();
    }

    /**
     * 加载背景图、消息未读数、签到、浮窗广告和新手引导
     */
    private void loadData() {
        // The profile is fetched with a null callback, so its result is not handled here.
        AccountUtils.getUserProfile(getContext(), null);
        mHomeWallpaperLego.load();
        // Assumes the host activity is MainActivity. Any other host throws ClassCastException.
        mHomeTopBarLego.feed(((MainActivity) getActivity()).getMessageCount());
        if (mHomeHelper != null) {
            mHomeHelper.autoDailyCheckIn(getContext());
            // The flag is set before the request so a concurrent getFloatAd cannot start a second
            // one.
            isLoadingAdFlag = true;
            mHomeHelper.getHomeFloatAd();
            // The diet and exercise module view was put in mLegoMap by initView just before this
            // runs.
            mHomeHelper.showNewbieGuide(this, mLegoMap.get("diet_exercise_record"));
        }
    }

    public void showPopAdvertisement() {
        // The popup is shown through the child fragment manager, so it is tied to this fragment.
        PopAdvertisementFragment.show(getChildFragmentManager(), 2);
    }

    /**
     * 构建可以自定义的乐高实际
     */
    private void buildSortCustomLegoActual() {
        // Clearing first keeps a rerun from stacking duplicate modules. The addLego calls below
        // set the top-to-bottom order.
        layoutContainer.removeAllViews();
        // Each name here must match a case in createLegoByCustomModuleName.
        addLego("\u51cf\u80a5\u73af\u548c\u5065\u5eb7\u4e60\u60ef");
        addLego("diet_exercise_record");
        addLego("wisdom");
        addLego("weight_record");
        addLego("easy_vip");
        addLego("health_habits");
        addLego("\u5e95\u90e8\u53ef\u5b9a\u5236TAB");
    }

    /**
     * add乐高的View布局
     */
    private void addLego(String item) {
        // A new module instance is created on every build, and its view replaces the earlier map
        // entry.
        Lego lego = createLegoByCustomModuleName(item);
        View view = lego.getView();
        mLegoMap.put(item, view);
        // A View can have only one parent, so it is detached from any previous parent before
        // addView.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(lego.getView());
        }
        layoutContainer.addView(lego.getView());
        // Content is loaded only after the view is attached to the container.
        lego.load();
    }

    /**
     * 模块模式通过名字创建索引，然后返回对应实例
     */
    private Lego createLegoByCustomModuleName(String item) {
        // Any name not listed below leaves lego null, so callers pass only these seven names.
        Lego lego = null;
        switch (item) {
            case "\u51cf\u80a5\u73af\u548c\u5065\u5eb7\u4e60\u60ef":
                lego = new HomeHeaderV2Lego(layoutContainer, this);
                break;
            case "diet_exercise_record":
                lego = new HomeDietAndSportRecordLego(layoutContainer);
                break;
            case "weight_record":
                // Unlike the other modules, the weight module also needs the activity's fragment
                // manager.
                lego = new HomeWeightRecordLego(layoutContainer, getActivity().getSupportFragmentManager());
                break;
            case "easy_vip":
                lego = new HomeEasyVipLego(layoutContainer);
                break;
            case "health_habits":
                lego = new HomeHealthHabitLego(layoutContainer);
                break;
            case "\u5e95\u90e8\u53ef\u5b9a\u5236TAB":
                lego = new HomeSmartCardLegoV2(layoutContainer);
                break;
            case "wisdom":
                lego = new HomeSmartAnalysisLego(layoutContainer);
                break;
        }
        return lego;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Step data is requested again on every resume.
        StepManagerProxy.getInstance().getCurrentStepAsync();

        // The request is gated by isRequest with the API path and 10 * 1000L = 10,000 ms.
        if (NetworkIntervalBetweenKt.isRequest("/api/v1/wisdom/contracts/status", 10 * 1000L)) {
            analysisDisposable = AnalysisHelper.INSTANCE.getAnalysisInfo(new ResponseData<SmartNutritionAnalysis>() {
                @Override
                public void onResponse(SmartNutritionAnalysis data) {
                    // Only a response with a non-null inner data object stores the pay flag and is
                    // posted to other subscribers.
                    if (data != null && data.data != null) {
                        UserRepository.setValue("key_smartanalysis_ispay", data.data.isPay());
                        EventBus.getDefault().post(data);
                    }
                }
            });
        }

        // mHomeHelper is null before the first onViewCreated. A different day value, for example 5
        // becoming 6, is stored and triggers a wallpaper reload.
        if (mHomeHelper != null && currentDay != mHomeHelper.getCurrentDay()) {
            currentDay = mHomeHelper.getCurrentDay();
            // The wallpaper lego is null after onDestroyView and before initView runs for the next
            // view.
            if (mHomeWallpaperLego != null) {
                mHomeWallpaperLego.load();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // onViewCreated always runs before this, so mHomeHelper is set.
        mHomeHelper.onDestroyView();
        SubscriptionHelper.unsubscribe(evaluationDisposable);
        // These are nulled so initView builds new instances bound to the next view instead of the
        // destroyed one.
        mHomeTopBarLego = null;
        mHomeWallpaperLego = null;
        super.onDestroyView();
    }

    @Override
    public void signInOneHundred(int continuous) {
        PunchCardMilepostFragment punchCardMFrag = PunchCardMilepostFragment.newInstance(continuous);
        // The milestone dialog uses the fragment's own fragment manager.
        punchCardMFrag.show(getFragmentManager(), "PunchCardMilepostFragment");
    }

    @Override
    public void signInContinuous(int continuous) {
        // Assumes the context is an AppCompatActivity, whose fragment manager hosts the toast.
        EverydayCheckInToastFragment.newInstance(continuous)
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager());
    }

    /**
     * 控制台经历排序后引发得刷新监听
     */
    public void onEventMainThread(HomeRefreshEvent homeRefreshState) {
        View view = getView();
        // After onDestroyView there is no view, and the event is ignored. Otherwise the whole
        // check-and-build sequence runs again.
        if (view != null) {
            onViewCreated(view, null);
        }
    }

    /**
     * 控制台得卡片显示与否更新监听
     */
    public void onEventMainThread(HomeCardEnable homeCardEnable) {
        // An empty list changes neither visibility nor the bottom tip.
        if (!ListUtil.isEmpty(homeCardEnable.mData)) {
            for (HomeCardItemV2.Data data : homeCardEnable.mData) {
                // Codes with no module in mLegoMap are ignored by changeLegoEnable.
                changeLegoEnable(data.getCode(), data.isVisible());
            }
            calculationUnEnableApps(homeCardEnable.mData);
        }
    }

    /**
     * 计算未启用的项目数
     */
    public void calculationUnEnableApps(List<HomeCardItemV2.Data> mList) {
        int count = 0;
        for (HomeCardItemV2.Data data : mList) {
            // An item counts only when it is hidden, editable, and accepted by
            // checkSortModuleDisplay. For example, two such items among five give a count of 2.
            if (!data.isVisible() && data.isEditable() && CardModuleRepository.INSTANCE.checkSortModuleDisplay(data.getCode())) {
                count++;
            }
        }
        // A count of 0 clears the tip. Any other count is formatted into the home_unenable_apps
        // string.
        mTvBottomTip.setText(count == 0 ? "" : String.format(getString(R.string.home_unenable_apps), count));
    }

    /**
     * 根据展示开关和乐高ID，改变乐高的显示与否的状态
     *
     * @param moduleName modulename主要是乐高的名字建立索引
     * @param enable     显示与否
     */
    private void changeLegoEnable(final String moduleName, boolean enable) {
        // Codes that were never added as modules are skipped.
        if (mLegoMap == null || !mLegoMap.containsKey(moduleName)) {
            return;
        }
        final View mView = mLegoMap.get(moduleName);
        if (mView != null) {
            // GONE makes a hidden module take no space in the container.
            mView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取浮窗广告之后的回调，展示与否回传
     *
     * @param homeFloatAd ： 广告
     * @param isShow      ： 展示与否
     */
    @Override
    public void getFloatAdSuccess(HomeFloatAd homeFloatAd, boolean isShow) {
        // The flag is cleared before the checks below, so even an empty result lets a later
        // getFloatAd request again.
        isLoadingAdFlag = false;
        // mIvPop is null until initView has run for a view.
        if (homeFloatAd == null || homeFloatAd.getData() == null || mIvPop == null) {
            return;
        }
        home_ad_url = homeFloatAd.getData().getUrl();
        home_ad_title = homeFloatAd.getData().getTitle();
        mIvPop.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The image loads even when isShow is false, and visibility alone decides whether it
        // appears.
        ImageLoaderProxy.load(homeFloatAd.getData().getPic_url(), mIvPop);
    }

    public void getFloatAd() {
        // A request is skipped while the previous one has not reported back.
        if (mHomeHelper != null && !isLoadingAdFlag) {
            isLoadingAdFlag = true;
            mHomeHelper.getHomeFloatAd();
        }
    }
}

/*
 * Builds the home screen: it inflates the layout, shows an evaluation prompt instead of content
 * until AccountUtils reports the user evaluation done, and otherwise sets up the top bar,
 * wallpaper and module blocks. Module blocks come from three CustomModuleRepository streams: the
 * top module name, the sorted list of enabled modules and the count of closed modules. Each stream
 * rebuilds its part of the view while the fragment is still attached. Block instances are cached
 * by module name, so a new list only reorders existing views. A HomeRefreshEvent replays
 * onViewCreated on the current view, and loading also runs an automatic daily check-in when the
 * preference allows it.
 */
package com.veldatia.one.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.datalayer.CustomModuleRepository;
import com.veldatia.one.datalayer.StatusRepository;
import com.veldatia.one.datalayer.database.HomeCustomModuleVersionManager;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.event.HomeRefreshEvent;
import com.veldatia.one.home.lego.HomeBabyHealthLego;
import com.veldatia.one.home.lego.HomeBodyFatScaleLego;
import com.veldatia.one.home.lego.HomeDietAndSportRecordLego;
import com.veldatia.one.home.lego.HomeDietPlanLego;
import com.veldatia.one.home.lego.HomeHealthHabitLego;
import com.veldatia.one.home.lego.HomeHealthLevelLego;
import com.veldatia.one.home.lego.HomePeriodRecordLego;
import com.veldatia.one.home.lego.HomeSleepRecordLego;
import com.veldatia.one.home.lego.HomeSportTrainLego;
import com.veldatia.one.home.lego.HomeStepRecordLego;
import com.veldatia.one.home.lego.HomeTopBarLego;
import com.veldatia.one.home.lego.HomeWaistlineRecordLego;
import com.veldatia.one.home.lego.HomeWallpaperLego;
import com.veldatia.one.home.lego.HomeWeightProgressLego;
import com.veldatia.one.home.lego.HomeWeightRecordLego;
import com.veldatia.one.home.lego.Lego;
import com.veldatia.one.model.HomeCustomItem;
import com.veldatia.one.model.HomeFragmentShow;
import com.veldatia.one.pedometer.manager.StepManagerProxy;
import com.veldatia.one.status.model.CheckInResult;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.ui.fragment.EverydayCheckInToastFragment;
import com.veldatia.one.ui.fragment.PopAdvertisementFragment;
import com.veldatia.one.ui.fragment.PunchCardMilepostFragment;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.core.util.TextUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment {


    private HomeTopBarLego mHomeTopBarLego;
    private HomeHealthLevelLego mHomeHealthLevelLego;
    /**
     * Created in initView, so it is null until the evaluation check has passed at least once.
     */
    public HomeWallpaperLego mHomeWallpaperLego;
    private LinearLayout layoutContainer;
    private HomeWeightProgressLego mHomeWeightProgressLego;
    /**
     * Caches module blocks keyed by module name, so a re-emitted list reuses the same views
     * instead of building new ones; names with no matching block are never stored.
     */
    private HashMap<String, Lego> customLegoMap = new HashMap<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard matters because the view can be created again while this instance lives, and
        // EventBus rejects registering the same subscriber twice; the pairing unregister happens
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until the evaluation is done, the occupied overlay covers the content and nothing is
        // built or loaded, so the block fields stay null on this path.
        if (!AccountUtils.checkUserEvaluation()) {
            view.findViewById(R.id.occupied).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountUtils.checkUserEvaluation(getActivity());
                }
            });
            // Prompts once on its own after 500 ms; bindToLifecycle drops the timer if the
            // fragment's lifecycle ends first.
            Observable.timer(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            AccountUtils.checkUserEvaluation(getActivity());
                        }
                    });
        } else {
            view.findViewById(R.id.occupied).setVisibility(View.GONE);
            // initView must run before loadData, because loadData uses the wallpaper and top bar
            // blocks created there.
            initView(view);
            loadData();
        }
        // Logged on every pass, including refreshes through onEventMainThread.
        MobclickAgent.onEvent(getActivity(), "bingo_homePage");

    }


    @SuppressWarnings("unused")
    public void onEventMainThread(HomeRefreshEvent event) {
        View view = getView();
        if (view != null) {
            onViewCreated(view, null);
        }
    }

    /**
     * Left margin for dividers between module blocks; the divider after the last block uses 0
     * instead.
     */
    private final int DIVIDER_MARGIN_LEFT = 58;

    @SuppressWarnings("DanglingJavadoc")
    private void initView(View view) {
        layoutContainer = (LinearLayout) view.findViewById(R.id.layout_container);

        View viewStatusBar = view.findViewById(R.id.view_statusbar);
        // From API 19 upward the placeholder takes the status bar's height; below that it
        // collapses to 0.
        viewStatusBar.getLayoutParams().height =
                Build.VERSION.SDK_INT >= 19 ? ViewUtils.getStatusBarHeight() : 0;

        view.findViewById(R.id.tv_custom_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeModuleCustomActivity.start(getContext());
            }
        });

        HomeTopDragEffectHelper.setUp(HomeFragment.this);
        mHomeTopBarLego = new HomeTopBarLego(view.findViewById(R.id.layout_toolbar));
        mHomeWallpaperLego = new HomeWallpaperLego(
                (ImageView) view.findViewById(R.id.iv_top));

        /**↓                                                ↓*/
        /**↓**************  动态布局 /N 个积木块 ************↓*/
        /**↓                                                ↓*/

        buildCustomLego();
    }

    /**
     * 请求所有需要的数据，并刷新
     */

    private void loadData() {
        AccountUtils.getUserProfile(getContext(), null);
        mHomeWallpaperLego.load();
        // Assumes the host activity is MainActivity; any other host fails at this cast.
        mHomeTopBarLego.feed(((MainActivity) getActivity()).getMessageCount());
        // The context is later cast to AppCompatActivity to show the check-in toast, so it must be
        // the hosting activity.
        autoDailyCheckIn(getContext());
    }

    /**
     * 展示小弹窗广告
     */
    public void showPopAdvertisement() {
        PopAdvertisementFragment.show(getChildFragmentManager(), 2);
    }

    /**
     * 初始化积木生成观察者
     */
    @SuppressLint ("CheckResult")
    private void buildCustomLego() {
        // Unlike the two streams below, this one is not moved to the main thread here, and it has
        // no distinctUntilChanged, so every emission re-places the top block. isRemoved() skips
        // late emissions once the fragment is being removed.
        CustomModuleRepository.INSTANCE
                .getTopModule()
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (isRemoved()) {
                            return;
                        }
                        buildTopCustomLegoActual(s);
                    }
                });
        CustomModuleRepository.INSTANCE
                .listFilterSortModules()
                .distinctUntilChanged()
                .compose(this.<List<HomeCustomItem>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HomeCustomItem>>() {
                    @Override
                    public void accept(List<HomeCustomItem> itemList) throws Exception {
                        if (isRemoved()) {
                            return;
                        }
                        buildSortCustomLegoActual(itemList);
                    }
                });
        CustomModuleRepository.INSTANCE
                .getClosedSortModuleCount()
                .distinctUntilChanged()
                .compose(this.<Integer>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer canOpenCount) throws Exception {
                        if (isRemoved()) {
                            return;
                        }
                        // The value is the number of closed modules, shown as how many more can be
                        // opened.
                        updateCanOpenModuleCountView(canOpenCount);
                    }
                });
    }

    private void buildSortCustomLegoActual(List<HomeCustomItem> itemList) {
        // Every rebuild starts from an empty container and re-adds dividers, spaces and the cached
        // block views in list order.
        layoutContainer.removeAllViews();
        for (HomeCustomItem item : itemList) {
            Lego lego;
            // A name is looked up in the cache first. An unknown name returns null from the
            // factory and is skipped entirely, so it gets no divider either.
            if (customLegoMap.get(item.name) == null) {
                lego = createLegoByCustomModuleName(item.name);
                if (lego == null) {
                    continue;
                }
                customLegoMap.put(item.name, lego);
            }

            lego = customLegoMap.get(item.name);

            // 渲染相关逻辑
            if (HomeCustomModuleVersionManager.getInstance().isLatestOriginList()) {
                // Positions come from indexOf, which returns the first matching entry in the list.
                if (itemList.indexOf(item) != 0
                        && !"饮食计划".equals(item.name)
                        && (UserRepository.getSex() == 1 ? !"睡眠记录".equals(item.name) : !"生理期记录".equals(item.name))) {
                    layoutContainer.addView(ViewUtils.generateHorizontalDivider(
                            getContext(), DIVIDER_MARGIN_LEFT));
                }
                if ("饮食计划".equals(item.name) || (UserRepository.getSex() == 1 ? "睡眠记录".equals(item.name) : "生理期记录".equals(item.name))) {
                    layoutContainer.addView(ViewUtils.generateHomeLegoSpace(getContext()));
                }
            } else {
                if (itemList.indexOf(item) != 0) {
                    layoutContainer.addView(ViewUtils.generateHorizontalDivider(
                            getContext(), DIVIDER_MARGIN_LEFT));
                }
            }

            // A cached view can still belong to another parent, and addView throws if the child
            // already has one, so it is detached first and the case is reported as an error.
            ViewParent viewParent = lego.getView().getParent();
            if (viewParent != null) {
                MobclickAgent.reportError(getContext(), "lego have parent lego name:" + item.name + "/n" + itemList.size());
                ((ViewGroup)viewParent).removeView(lego.getView());
            }

            layoutContainer.addView(lego.getView());
            // Only the last entry gets a trailing divider with no left margin, closing the list.
            if (itemList.indexOf(item) == itemList.size() - 1) {
                layoutContainer.addView(ViewUtils.generateHorizontalDivider(getContext(), 0));
            }
            // 设置数据
            lego.load();
        }
    }

    private void buildTopCustomLegoActual(String topModuleName) {
        // Only one of the two top blocks is ever in layout_top. The other is removed before the
        // chosen one is created lazily, detached from any old parent and added. Names other than
        // health_level and weight_progress leave the top area unchanged.
        ViewGroup layoutTop = (ViewGroup) getView().findViewById(R.id.layout_top);
        // 推荐积木
        // 先移除两者中的一个
        // 如果新的顶部积木不存在，肯定是要生成的
        if (topModuleName.equals("health_level")) {
            if (mHomeWeightProgressLego != null) {
                layoutTop.removeView(mHomeWeightProgressLego.getView());
            }
            if (mHomeHealthLevelLego == null) {
                // Unlike the weight progress block, this block gets no load() call here.
                mHomeHealthLevelLego = new HomeHealthLevelLego(layoutTop, HomeFragment.this);
            }
            ViewGroup parent = (ViewGroup) mHomeHealthLevelLego.getView().getParent();
            if (parent != null) {
                parent.removeView(mHomeHealthLevelLego.getView());
            }
            layoutTop.addView(mHomeHealthLevelLego.getView());
        } else if (topModuleName.equals("weight_progress")) {
            if (mHomeHealthLevelLego != null) {
                layoutTop.removeView(mHomeHealthLevelLego.getView());
            }
            if (mHomeWeightProgressLego == null) {
                mHomeWeightProgressLego = new HomeWeightProgressLego(layoutTop, getFragmentManager());
            }
            ViewGroup parent = (ViewGroup) mHomeWeightProgressLego.getView().getParent();
            if (parent != null) {
                parent.removeView(mHomeWeightProgressLego.getView());
            }
            layoutTop.addView(mHomeWeightProgressLego.getView());
            // 设置数据
            mHomeWeightProgressLego.load();
        }
    }

    private void updateCanOpenModuleCountView(int canOpenCount) {
        TextView tvCanOpenModuleCountTip = (TextView)getView().findViewById(R.id.tv_bottom_tip);
        // For example, 3 gives "还有 3 个应用可以开启"; 0 or less clears the text.
        TextUtil.safeSetText(tvCanOpenModuleCountTip,
                canOpenCount > 0 ? "还有 " + canOpenCount + " 个应用可以开启" : "");
    }

    /**
     * Maps a module name to a new block attached to layoutContainer; any name without a case
     * returns null.
     */
    private Lego createLegoByCustomModuleName(String name) {
        Lego lego = null;
        switch (name) {
            case "智能体脂秤":
                lego = new HomeBodyFatScaleLego(layoutContainer, getActivity().getSupportFragmentManager());
                break;
            case "运动训练":
                lego = new HomeSportTrainLego(layoutContainer);
                break;
            case "睡眠记录":
                lego = new HomeSleepRecordLego(layoutContainer);
                break;
            case "饮食计划":
                lego = new HomeDietPlanLego(layoutContainer);
                break;
            case "生理期记录":
                lego = new HomePeriodRecordLego(layoutContainer);
                break;
            case "围度记录":
                lego = new HomeWaistlineRecordLego(layoutContainer);
                break;
            case "宝宝健康":
                lego = new HomeBabyHealthLego(layoutContainer);
                break;
            case "健康习惯":
                lego = new HomeHealthHabitLego(layoutContainer);
                break;
            case "饮食 & 运动记录":
                lego = new HomeDietAndSportRecordLego(layoutContainer);
                break;
            case "体重记录":
                lego = new HomeWeightRecordLego(layoutContainer);
                break;
            case "步数记录":
                lego = new HomeStepRecordLego(layoutContainer);
                break;
        }
        return lego;
    }

    /**
     * 自动签到
     */
    @SuppressLint ("CheckResult")
    private void autoDailyCheckIn(final Context context) {
        // The whole check-in runs only when the automatic sign-in preference is on.
        boolean isOpenAutomaticCheckIn = OnePreference.getPrefDiamondSignAutomatic();
        if (!isOpenAutomaticCheckIn) {
            return;
        }

        StatusRepository.INSTANCE
                .getCheckInData()
                .compose(this.<CheckInResult>bindToLifecycle())
                .filter(new Predicate<CheckInResult>() {
                    @Override
                    public boolean test(CheckInResult checkInResult) throws Exception {
                        if (checkInResult.getChecked()) {
                            OnePreference.setPrefSignRecord();
                        }
                        return !checkInResult.getChecked();
                    }
                })
                .flatMapSingle(new Function<CheckInResult, SingleSource<CheckInResult>>() {
                    @Override
                    public SingleSource<CheckInResult> apply(CheckInResult checkInResult) throws Exception {
                        return StatusRepository.INSTANCE.checkInToday();
                    }
                })
                .compose(this.<CheckInResult>bindToLifecycle())
                .subscribe(new Consumer<CheckInResult>() {
                    @Override
                    public void accept(CheckInResult checkInResult) throws Exception {
                        OnePreference.setPrefSignRecord();
                        MobclickAgent.onEvent(context, "auto_click_checkin");
                        // A day count that is a multiple of 100 shows the milestone dialog, and
                        // any other count shows the toast: 200 shows the milestone and 37 the
                        // toast. A count of 0 also counts as a multiple.
                        if (checkInResult.getCheckin_days() % 100 == 0) {
                            PunchCardMilepostFragment.newInstance(checkInResult.getCheckin_days())
                                    .show(getFragmentManager(), "PunchCardMilepostFragment");
                        } else {
                            EverydayCheckInToastFragment.newInstance(checkInResult.getCheckin_days())
                                    .show(((AppCompatActivity) context).getSupportFragmentManager());
                        }
                    }
                }, new HttpErrorConsumer());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every time the screen resumes, subscribers are told the home screen is showing, and a
        // step count refresh is requested without waiting for the result.
        EventBus.getDefault().post(new HomeFragmentShow());

        StepManagerProxy.getInstance().getCurrentStepAsync();
    }

}

/*
 * Runs the tools screen. At the top is a swipeable pager of one to three pages, or a guide view
 * when the profile is incomplete; below it are rows that open the period, weight, girth,
 * diet/sport and food screens and show short summaries. onCreateView binds views, wires
 * pull-to-refresh and sets the period row from the locally stored user. A refresh, started by
 * pulling, by loadFirst after 800 ms, or by a UserIntEvent, fetches the profile, stores it,
 * rebuilds the top area and rewrites the three summaries from mCache. Events received between
 * onCreate and onDestroy re-run single summaries, and the selected pager page is saved so a
 * rebuilt pager reopens on it.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.veldatia.api.OneApi;
import com.veldatia.api.RecordApi;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.database.UserPreference;
import com.veldatia.food.MyFoodActivity;
import com.veldatia.food.SearchFoodActivity;
import com.veldatia.model.LocalCaloryRecord;
import com.veldatia.one.model.LocalMeasureRecord;
import com.veldatia.one.model.LocalWeightRecord;
import com.veldatia.model.User;
import com.veldatia.model.mine.McLatest;
import com.veldatia.one.model.mine.Measure;
import com.veldatia.modeldao.UserDao;
import com.veldatia.one.R;
import com.veldatia.one.event.CanCaloryEvent;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.MeasureEvent;
import com.veldatia.one.event.PeriodEvent;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.PeriodCalendarActivity;
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter;
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity;
import com.veldatia.record.DimensionRecordActivity;
import com.veldatia.one.app.tools.weight.WeightRecordActivity;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.json.JSONObject;

public class ToolsFragment extends BaseFragment {

    private static final String               TAG               = ToolsFragment.class
                                                                        .getSimpleName();
    /**
     * Package-visible so the injector in this package can assign them. They are null between
     * onDestroyView and the next onCreateView.
     */
    @InjectView(R.id.viewpager)
    ViewPager                                 viewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator                       cpIndicator;
    @InjectView(R.id.tv_can_calory)
    TextView                                  tvCanCalory;
    @InjectView(R.id.tv_peroid_des)
    TextView                                  tvPeroidDes;
    @InjectView(R.id.tv_weight_des)
    TextView                                  tvWeightDes;
    @InjectView(R.id.tv_measure_des)
    TextView                                  tvMeasureDes;
    @InjectView(R.id.rl_peroid)
    RelativeLayout                            rlPeroid;
    @InjectView(R.id.divider_measure)
    View                                      dividerView;
    @InjectView(R.id.fl_top_layout)
    FrameLayout                               topLayout;
    @InjectView(R.id.mine_refreshview)
    PullToRefreshScrollView                   mPullRefreshScrollView;
    @InjectView(R.id.empty_ripple)
    View                                      topGuideView;
    @InjectView(R.id.loading_bg)
    ImageView                                 ivBgImg;

    /**
     * Profile from the last successful refresh, null before one. The methods that read it check it
     * first.
     */
    private User                              mUser;
    /**
     * Last quick-weight dialog opened, kept only so onActivityResult can forward results to it.
     */
    private AddWeightFragment                 addWeightFragment;
    /**
     * Stays true until the first profile request finishes. loadFirst starts the spinner only while
     * this is true, so later calls do nothing.
     */
    public boolean                            isLoadFirst       = true;
    /**
     * Only onPageSelected acts. It saves the index that getItemIndex reads back when initTopView
     * rebuilds the pager.
     */
    ViewPager.OnPageChangeListener            pageChangeListener
                                                                = new ViewPager.OnPageChangeListener() {
                                                                    @Override
                                                                    public void onPageScrolled(int
                                                                    position, float
                                                                    positionOffset, int
                                                                    positionOffsetPixels) {

                                                                    }

                                                                    @Override
                                                                    public void onPageSelected(int
                                                                    position) {
                                                                        OnePreference
                                                                                .setPrefToolChoose
                                                                                        (position);
                                                                    }

                                                                    @Override
                                                                    public void
                                                                    onPageScrollStateChanged(int
                                                                    state) {

                                                                    }
                                                                };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view does, which is why
        // the event handlers below test view fields for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        // Must run before addListener and initPeriodItem, which both use injected fields.
        ButterKnife.inject(this, view);
        addListener();
        initBg();
        initPeriodItem();
        return view;

    }

    private void initBg() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void initPeriodItem() {
        // Uses the user stored under the current token, so the row is set before any network call.
        // With no stored user, the row stays visible, as it does for a user who is not male.
        UserDao userDao = new UserDao(getActivity());
        User localUser = userDao.queryWithToken(UserPreference.getToken(getActivity()));
        if (localUser != null && localUser.isMale()) {
            rlPeroid.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            rlPeroid.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void initTopView() {
        // Without a profile, nothing changes. loadUserData calls this only after parsing mUser and
        // finding hasProfile true.
        if (mUser != null) {
            topGuideView.setVisibility(View.GONE);
            // The calorie page is always added. A target_weight above 0 adds the weight page, and
            // a user who is not male gets the period page. So a male user with target_weight 0
            // gets 1 page, and a female user with a target gets 3.
            BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getActivity()
                    .getSupportFragmentManager());
            pagerAdapter.addFragment(ToolsTopCaloryFragment.newInstance(mUser));
            if (mUser.target_weight > 0) {
                pagerAdapter.addFragment(ToolsTopWeightFragment.newInstance(mUser));
            }
            if (!mUser.isMale()) {
                pagerAdapter.addFragment(ToolsTopPeriodFragment.newInstance(mUser));
            }
            viewPager.setAdapter(pagerAdapter);
            // The limit equals the page count, so every page stays alive and none is recreated
            // while swiping.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.addOnPageChangeListener(pageChangeListener);
            // The saved index is clamped by getItemIndex, because the page count can differ from
            // the last run. The indicator is attached after the current item is set.
            viewPager.setCurrentItem(getItemIndex(pagerAdapter.getCount()));
            cpIndicator.setViewPager(viewPager);

            // Matches the guide view's height. For example, a 1080 px wide screen gives 864 px.
            viewPager.getLayoutParams().height = getTopViewHeight();
            // A single page needs no dots, so the indicator is shown only for two or more pages.
            if (mUser.hasProfile() && pagerAdapter.getCount() > 1) {
                cpIndicator.setVisibility(View.VISIBLE);
            } else {
                cpIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shown instead of the pager when the profile is incomplete. A tap opens NewUserInitActivity
     * to fill the profile in.
     */
    private void initTopGuideView() {
        topGuideView.setVisibility(View.VISIBLE);
        topGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewUserInitActivity.class));
            }
        });
        topGuideView.getLayoutParams().height = getTopViewHeight();
    }

    private void loadUserData() {
        // No request is made without an activity, because both the call and its callback need it
        // as a context.
        if (getActivity() != null) {
            RecordApi.getUsersProfile(getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    // The request outlives the fragment, so a response that arrives after
                    // detaching or after the view is destroyed is dropped before it touches views
                    // or the database.
                    if (isDetached() || getView() == null) {
                        return;
                    }
                    // mUser is overwritten with whatever parseUser returns for the "profile"
                    // object.
                    mUser = User.parseUser(json.optJSONObject("profile"));
                    if (mUser != null && getActivity() != null) {
                        if (mUser.latest_weight > 0) {
                            // Only a positive weight is saved, so a missing weight of 0 leaves the
                            // stored value unchanged.
                            OnePreference.setLatestWeight(mUser.latest_weight);
                        }
                        UserDao userDao = new UserDao(getActivity());
                        // Stores the fetched profile locally, where initPeriodItem and the
                        // diet/sport row read it back through UserDao.
                        userDao.add(mUser);
                        refreshPeroid(mUser.isMale());
                        // A complete profile gets the pager. Otherwise the guide view points the
                        // user to finish setup.
                        if (mUser.hasProfile()) {
                            initTopView();
                        } else {
                            initTopGuideView();
                        }
                    }
                    // These run even when no profile was parsed, because they read mCache. Only
                    // the weight summary falls back to mUser.
                    refreshWeightRecord();
                    refreshMeasureRecord();
                    refreshCaloryRecord();
                }

                @Override
                public void onFinish() {
                    // Stops the pull spinner and clears isLoadFirst once the request ends. The
                    // null check covers a view destroyed while the request was in flight.
                    super.onFinish();
                    if (mPullRefreshScrollView != null) {
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                    isLoadFirst = false;
                }
            });
        }
    }

    /**
     * Click binding comes from the injector, which routes all eight rows here. Each case logs a
     * MobclickAgent event before acting.
     */
    @OnClick({R.id.rl_diet_sport, R.id.rl_weight, R.id.rl_add_weight, R.id.rl_measure,
            R.id.rl_add_measure, R.id.rl_peroid, R.id.rl_search_food, R.id.rl_my_food})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_peroid:
                MobclickAgent.onEvent(getActivity(), "tool_period");
                startActivity(new Intent(getActivity(), PeriodCalendarActivity.class));
                break;
            case R.id.rl_add_weight:
                MobclickAgent.onEvent(getActivity(), "tool_quickweight");
                // Each tap creates a new dialog and replaces the stored reference, so
                // onActivityResult reaches only the latest one.
                addWeightFragment = AddWeightFragment.newInstance();
                addWeightFragment.show(getChildFragmentManager(), "addWeightFragment");
                // When the dialog reports finish, the weight history opens with the WEIGHT record
                // type.
                addWeightFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        startActivity(new Intent(getActivity(), WeightRecordActivity.class).putExtra
                                ("key_record_type", Measure.MeasureType.WEIGHT.getType()));
                    }
                });
                break;
            case R.id.rl_add_measure:
                MobclickAgent.onEvent(getActivity(), "tool_quickgirth");
                // The analytics event is logged even when the guard returns early. The guard keeps
                // the dialog from being shown through the child fragment manager of a fragment
                // that is not added.
                if (!isAdded() || isDetached()) {
                    return;
                }

                // The dialog receives today's date, formatted by DateHelper.
                AddMeasureFragment addMeasureFragment = AddMeasureFragment.newInstance(DateHelper
                        .format(new Date()));
                addMeasureFragment.show(getChildFragmentManager(), "addMeasureFragment");
                addMeasureFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        startActivity(new Intent(getActivity(), DimensionRecordActivity
                                .class)
                                .putExtra("key_record_type", Measure.MeasureType.WAIST.getType()));
                    }
                });
                break;
            case R.id.rl_diet_sport:
                MobclickAgent.onEvent(getActivity(), "tool_foodandsport");
                UserDao userDao = new UserDao(getActivity());
                // Diet/sport needs a stored user with a complete profile. Otherwise a dialog
                // offers NewUserInitActivity, and its cancel button only closes it.
                User user = userDao.queryWithToken(UserPreference.getToken(getActivity()));
                if (user != null && user.hasProfile()) {
                    startActivity(new Intent(getActivity(), DietSportCalendarActivity.class));
                } else {
                    new AlertDialog.Builder(getActivity()).setMessage(R.string.tools_complete_data)
                            .setPositiveButton(R.string.tools_complete_data_confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            startActivity(new Intent(getActivity(),
                                                    NewUserInitActivity.class));
                                        }
                                    }).setNegativeButton(R.string.tools_complete_data_cancel, null)
                            .show();
                }
                break;
            case R.id.rl_weight:
                MobclickAgent.onEvent(getActivity(), "tool_weight");
                startActivity(new Intent(getActivity(), WeightRecordActivity
                        .class)
                        .putExtra("key_record_type", Measure.MeasureType.WEIGHT.getType()));
                break;
            case R.id.rl_measure:
                MobclickAgent.onEvent(getActivity(), "tool_girth");
                startActivity(new Intent(getActivity(), DimensionRecordActivity
                        .class)
                        .putExtra("key_record_type", Measure.MeasureType.WAIST.getType()));
                break;
            case R.id.rl_search_food:
                MobclickAgent.onEvent(getActivity(), "tool_searchfood");
                SearchFoodActivity.comeWithoutAddDiet(getActivity());
                break;
            case R.id.rl_my_food:
                MobclickAgent.onEvent(getActivity(), "tool_myfood");
                MyFoodActivity.comeOn(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadFirst() {
        // The Handler is bound to the calling thread's looper. After 800 ms, the spinner starts
        // only if no load has finished yet and the view still exists. setRefreshing then calls the
        // listener from addListener, which runs loadUserData.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isLoadFirst && mPullRefreshScrollView != null) {
                    mPullRefreshScrollView.setRefreshing();
                }
            }
        }, 800);
    }

    private void addListener() {
        // Every pull re-fetches the profile. loadUserData's onFinish ends the spinner.
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase
                        .OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        loadUserData();
                    }
                });
    }

    /**
     * For a non-male user, shows the row and fetches the latest cycle. A positive mc_distance wins
     * over mc_index: distance 5 shows the distance text with 5, and distance 0 with index 3 shows
     * the index text with 3. If neither is positive, the text is left as it was.
     */
    private void refreshPeroid(boolean isMale) {
        if (isMale) {
            rlPeroid.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            rlPeroid.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            OneApi.getMcPeriodsLatest(getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject jsonObject) {
                    super.ok(jsonObject);
                    McLatest mcLatest = FastJsonUtils.fromJson(jsonObject.optJSONObject
                            ("mc_latest"), McLatest.class);
                    if (mcLatest != null && mcLatest.mc_distance > 0) {
                        tvPeroidDes.setText(String.format(getString(R.string
                                .tools_period_distance), mcLatest.mc_distance));
                    } else if (mcLatest != null && mcLatest.mc_index > 0) {
                        tvPeroidDes.setText(String.format(getString(R.string.tools_period_index),
                                mcLatest.mc_index));
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    private void refreshWeightRecord() {
        // The fallback order is: a cached record with a date gives weight plus date; a record
        // whose date converts to empty gives weight only; no cached record uses
        // mUser.latest_weight when positive; otherwise the default text.
        JSONObject weightObject = mCache.getAsJSONObject("latest_weight");
        if (weightObject == null) {
            if (mUser != null && mUser.latest_weight > 0) {
                tvWeightDes.setText(String.format(getString(R.string
                        .tools_weight_record_no_date), mUser.latest_weight));
            } else {
                tvWeightDes.setText(R.string.mine_home_weight_des);
            }
        } else {
            LocalWeightRecord record = FastJsonUtils.fromJson(weightObject, LocalWeightRecord
                    .class);
            // The no-date text is chosen when dateString2String turns record_on into an empty
            // string.
            if (TextUtil.isEmpty(DateFormatUtils.dateString2String(record.record_on))) {
                tvWeightDes.setText(String.format(getString(R.string
                        .tools_weight_record_no_date), record.weight));
            } else {
                tvWeightDes.setText(String.format(getString(R.string.tools_weight_record_des),
                        record.weight, DateFormatUtils.dateString2String(record.record_on)));
            }
        }

    }

    private void refreshMeasureRecord() {
        // Same pattern as the weight summary, using the "latest_girth" entry and showing only the
        // waist value. There is no profile fallback.
        JSONObject measureObject = mCache.getAsJSONObject("latest_girth");
        if (measureObject == null) {
            tvMeasureDes.setText(R.string.tools_measure_des);
        } else {
            LocalMeasureRecord record = FastJsonUtils.fromJson(measureObject, LocalMeasureRecord
                    .class);
            if (TextUtil.isEmpty(DateFormatUtils.dateString2String(record.record_on))) {
                tvMeasureDes.setText(String.format(getString(R.string
                        .tools_measure_record_no_date), record.waist));
            } else {
                tvMeasureDes.setText(String.format(getString(R.string.tools_measure_record_des),
                        record.waist, DateFormatUtils.dateString2String(record.record_on)));
            }
        }
    }

    private void refreshCaloryRecord() {
        // Shows the diet and sport totals from the "today_calory" entry, or a default text when
        // the entry is absent.
        JSONObject caloryObject = mCache.getAsJSONObject("today_calory");
        if (caloryObject == null) {
            tvCanCalory.setText(R.string.tools_calory_des);
        } else {
            LocalCaloryRecord record = FastJsonUtils.fromJson(caloryObject, LocalCaloryRecord
                    .class);
            tvCanCalory.setText(String.format(getString(R.string.tools_calory_record_des), record
                    .totalDietCalory, record.totalSportCalory));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever the request code, to the last quick-weight dialog if
        // one was opened.
        if (addWeightFragment != null) {
            addWeightFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Any UserIntEvent triggers a full profile reload, the same as a pull.
     */
    public void onEventMainThread(UserIntEvent event) {
        loadUserData();
    }

    public void onEventMainThread(PeriodEvent event) {
        // The user's sex is needed to decide whether to show the period row, so an event that
        // arrives before the first profile load is ignored.
        if (mUser != null) {
            refreshPeroid(mUser.isMale());
        }
    }

    public void onEventMainThread(CanCaloryEvent event) {
        // The value is saved to preferences even while the view is gone. Only the text refresh
        // waits for the view.
        OnePreference.getInstance(getActivity()).setCanCalory(event.getCalory());
        if (tvCanCalory != null) {
            refreshCaloryRecord();
        }
    }

    public void onEventMainThread(LatestWeightEvent event) {
        // Events can arrive between onDestroyView and onDestroy, when the injected views are null.
        if (tvWeightDes != null) {
            refreshWeightRecord();
        }
    }

    public void onEventMainThread(MeasureEvent event) {
        // Same guard as the weight event, for the girth summary.
        if (tvMeasureDes != null) {
            refreshMeasureRecord();
        }
    }

    /**
     * top view 的高度为屏幕宽度的 4/5
     */
    private int getTopViewHeight() {
        // Integer arithmetic multiplies before dividing, so 1080 * 4 / 5 gives exactly 864.
        return getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    /**
     * A saved index at or above the page count falls back to the first page. The saved value comes from
     * onPageSelected, and the page count can shrink between runs, so a saved 2 with a count of 1
     * gives 0.
     */
    private int getItemIndex(int viewPagerSize) {
        // The value comes from preferences and is the last index saved by onPageSelected.
        int position = OnePreference.getPrefToolChoose();
        if (position >= viewPagerSize) {
            position = 0;
        }
        return position;
    }

}

/*
 * Drives the profile tab. It binds its views and pulls the user's profile from the server on
 * pull-to-refresh, or once shortly after loadFirst. It caches the profile locally and fills the
 * period, weight-loss, calorie and weight-progress areas from it. Taps on the rows open the
 * matching activities or input dialogs through one onClick switch, and EventBus messages about
 * calories, a new user or a new weight update the same views between refreshes. Network callbacks
 * and events can arrive after onDestroyView has reset the injected fields, so the code checks
 * those fields for null before writing to them.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.veldatia.model.User;
import com.veldatia.model.mine.McLatest;
import com.veldatia.one.model.mine.Measure;
import com.veldatia.modeldao.UserDao;
import com.veldatia.one.widgets.GuidePopWindow;
import com.veldatia.myview.HorizontalDragLinearLayout;
import com.veldatia.one.R;
import com.veldatia.one.event.CanCaloryEvent;
import com.veldatia.one.event.LatestWeightEvent;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.client.StatusClient;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.account.ui.activity.MyFavoriteActivity;
import com.veldatia.one.ui.PeriodActivity;
import com.veldatia.record.DietAndSportActivity;
import com.veldatia.record.EvaluationActivity;
import com.veldatia.one.app.tools.weight.WeightRecordActivity;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.widgets.NumberSeekBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

/**
 * Registered on EventBus for the whole fragment lifetime, from onCreate to onDestroy, which
 * outlasts its view.
 */
public class MineFragment extends BaseFragment {

    private       HorizontalDragLinearLayout dragLinearLayout;
    private       AddWeightFragment          addWeightFragment;
    /**
     * Newest known weight, set from the profile or from LatestWeightEvent, or read from
     * OnePreference in initProgressView while it is still zero or negative.
     */
    private       float                      latestWeight;
    /**
     * Three tip strings; refreshProgress picks one at random for the weight-only display.
     */
    public static final int[]                HOLE_WEIGHT = {
            R.string.home_hold_weight_0,
            R.string.home_hold_weight_1,
            R.string.home_hold_weight_2
    };
    private TextView           weightOnlyTv;
    private TextView           weightOnlyTipsTv;
    @InjectView(R.id.tv_can_calory)
    TextView                   tv_can_calory;
    @InjectView(R.id.tv_peroid_des)
    TextView                   tv_peroid_des;
    @InjectView(R.id.rl_peroid)
    RelativeLayout             rl_peroid;
    @InjectView(R.id.tv_weight_des)
    TextView                   tv_weight_des;
    @InjectView(R.id.mine_refreshview)
    PullToRefreshScrollView    mPullRefreshScrollView;
    @InjectView(R.id.divider_measure)
    View                       divider_measure;
    private       Handler                    handler     = new Handler();
    /**
     * Stays true until the first loadUserData request finishes, so loadFirst only starts a refresh
     * if none has completed yet.
     */
    public        boolean                    isLoadFirst = true;
    private       User                       mUser;
    private       NumberSeekBar              targetProgress;
    private       LinearLayout               setTargetTv;
    private       LinearLayout               weightOnlyLayout;
    /**
     * Prevents a second progress animation thread from starting while one runs; set under the
     * fragment's lock in initProgressView and cleared by the thread when it ends.
     */
    private       boolean                    progressLoading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        // Injection must come before addListener, which reads mPullRefreshScrollView.
        ButterKnife.inject(this, v);
        addListener();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dragLinearLayout = (HorizontalDragLinearLayout) getView().findViewById(R.id
                .main_hori_scroll_ll);
        // The listener reads targetProgress, which is assigned further down; this works because
        // the click can only arrive after this method has returned.
        dragLinearLayout.setOnClick(new HorizontalDragLinearLayout.OnClick() {
            @Override
            public void onClick() {
                // Saves the current progress and shows the latest weight as text on the bar. One
                // second later it restores the saved progress with click mode turned off.
                final int progress = targetProgress.getProgress();
                targetProgress.setProgressText(String.valueOf(OnePreference
                        .getLatestWeight()));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        targetProgress.setOnclick(false);
                        targetProgress.setProgress(progress);
                        targetProgress.invalidate();
                    }
                }, 1000);
            }
        });

        targetProgress = (NumberSeekBar) getView().findViewById(R.id
                .view_mine_header_weight_textBar);
        setTargetTv = (LinearLayout) getView().findViewById(R.id.tv_set_target);
        weightOnlyLayout = (LinearLayout) getView().findViewById(R.id.ll_show_weight_only);
        weightOnlyTv = (TextView) getView().findViewById(R.id.weight_only_tv);
        weightOnlyTipsTv = (TextView) getView().findViewById(R.id.weight_only_tips);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, not onDestroyView, so events can reach the fragment
        // while it has no view.
        EventBus.getDefault().register(this);
    }

    /**
     * 主动创建引导页
     */
    public void createGuidePopWindow() {

        if (getActivity() != null) {
            // The guide keeps appearing on later calls until the user clicks it, because only that
            // click marks it as seen.
            if (!OnePreference.getInstance(getActivity()).isGuideMine()) {
                GuidePopWindow guide = new GuidePopWindow();
                guide.init(getActivity(), R.drawable.bg_guide_mine);
                guide.setOnGuideClickListener(new GuidePopWindow.OnGuideClickListener() {
                    @Override
                    public void onGuideClick() {
                        OnePreference.getInstance(getActivity()).setGuideMine(true);
                    }
                });
                guide.show();
            }
        }
    }

    @Override
    public void loadFirst() {
        // Waits 500 ms, then puts the scroll view into its refreshing state, whose listener from
        // addListener calls loadUserData. It skips this if a load already finished or the view was
        // destroyed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoadFirst && mPullRefreshScrollView != null) {
                    mPullRefreshScrollView.setRefreshing();
                }
            }
        }, 500);
    }

    private void addListener() {
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadUserData();
            }
        });
    }

    public void loadUserData() {
        if (getActivity() != null) {
            RecordApi.getUsersProfile(getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // mUser is replaced here, and replaced again from the local store by
                    // isNeedShowWeightLayout and isNeedShowProgress.
                    mUser = User.parseUser(object.optJSONObject("profile"));
                    if (mUser == null || getActivity() == null) {
                        return;
                    }
                    // A zero or negative latest weight leaves both the stored value and the
                    // in-memory value untouched.
                    if (mUser.latest_weight > 0) {
                        OnePreference.setLatestWeight(mUser.latest_weight);
                        latestWeight = mUser.latest_weight;
                    }
                    // Stores the profile locally; the UserDao lookups in refreshProgress, onClick
                    // and the weight event query this store by token.
                    new UserDao(getActivity()).add(mUser);
                    // The view may have been reset while the request was in flight.
                    if (mPullRefreshScrollView == null) {
                        return;
                    }
                    refreshPeroid(mUser.isMale());
                    refreshWeight(mUser);

                    // Negative stored calories are shown as 0, so -120 becomes "还可摄入\n0千卡";
                    // without a full profile the text is cleared.
                    int canCalory = OnePreference.getInstance(getActivity()).getCanCalory();
                    if (mUser.hasProfile()) {
                        tv_can_calory.setText(String.format("还可摄入\n%d千卡", canCalory <= 0 ? 0 :
                                canCalory));
                    } else {
                        tv_can_calory.setText("");
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (getActivity() != null && mPullRefreshScrollView != null) {
                        refreshProgress();
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                    isLoadFirst = false;
                }
            });
        }
    }

    /**
     * Male users get no period row, no divider and no request; otherwise the row is shown and the
     * latest cycle is fetched.
     */
    private void refreshPeroid(boolean isMale) {
        if (isMale) {
            rl_peroid.setVisibility(View.GONE);
            divider_measure.setVisibility(View.GONE);
        } else {
            rl_peroid.setVisibility(View.VISIBLE);
            divider_measure.setVisibility(View.VISIBLE);
            OneApi.getMcPeriodsLatest(getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    if (tv_peroid_des == null) {
                        return;
                    }
                    McLatest mcLatest = FastJsonUtils.fromJson(object.optJSONObject("mc_latest"),
                            McLatest.class);
                    // A positive distance to the next cycle wins over the current day index.
                    // mc_distance 5 shows "距离下次还有5天", while distance 0 with index 3 shows "第3天";
                    // if neither is positive the previous text stays.
                    if (mcLatest != null && mcLatest.mc_distance > 0) {
                        tv_peroid_des.setText("距离下次还有" + mcLatest.mc_distance + "天");
                    } else if (mcLatest != null && mcLatest.mc_index > 0) {
                        tv_peroid_des.setText("第" + mcLatest.mc_index + "天");
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    private void refreshWeight(User user) {
        // For begin 80 and latest 77.5 this shows "已减去2.5kg"; a latest weight above begin gives a
        // negative difference, shown as 0.0. If either weight is 0, the fixed resource text is
        // used instead.
        float weightDesc = user.begin_weight - user.latest_weight;
        if (user.begin_weight == 0 || user.latest_weight == 0) {
            tv_weight_des.setText(R.string.mine_home_weight_des);
        } else {
            tv_weight_des.setText(String.format("已减去%.1fkg", weightDesc > 0 ? weightDesc : 0));
        }
    }

    /**
     * The generated injector wires every listed id to this method, and the switch picks the action
     * by the clicked view's id.
     */
    @OnClick({
            R.id.rl_diet_sport, R.id.rl_weight, R.id.rl_add_weight, R.id.rl_measure, R.id.rl_add_measure, R.id
            .rl_peroid, R.id.rl_diamond,
            R.id.rl_health_report, R.id.rl_my_collect, R.id.tv_set_target
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_diet_sport:
                MobclickAgent.onEvent(getActivity(), "tool_foodandsport_enter");
                User user = new UserDao(getActivity()).queryWithToken(UserPreference.getToken(getActivity
                        ()));
                // Diet and sport needs a completed profile; without one the dialog offers to open
                // profile setup, and cancelling does nothing.
                if (user == null || !user.hasProfile()) {
                    new AlertDialog.Builder(getActivity()).setMessage("此功能需要完善个人资料").setPositiveButton
                            ("去完善", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    startActivity(new Intent(getActivity(), NewUserInitActivity.class));
                                }
                            }
                    ).setNegativeButton("取消", null).show();
                } else {
                    startActivity(new Intent(getActivity(), DietAndSportActivity.class));
                }
                break;
            case R.id.rl_weight:
                MobclickAgent.onEvent(getActivity(), "tool_quickweight");
                startActivity(new Intent(getActivity(), WeightRecordActivity.class)
                        .putExtra("key_record_type", Measure.MeasureType.WEIGHT.getType()));
                break;
            case R.id.rl_add_weight:
                // A new dialog is created on each click and kept in addWeightFragment so
                // onActivityResult can forward to it; its finish callback opens the weight
                // history.
                addWeightFragment = AddWeightFragment.newInstance();
                addWeightFragment.show(getChildFragmentManager(), "addWeightFragment");
                addWeightFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        startActivity(new Intent(getActivity(), WeightRecordActivity.class)
                                .putExtra("key_record_type", Measure.MeasureType.WEIGHT.getType()));
                    }
                });
                break;
            case R.id.rl_measure:
                startActivity(new Intent(getActivity(), WeightRecordActivity.class)
                        .putExtra("key_record_type", Measure.MeasureType.WAIST.getType()));
                break;
            case R.id.rl_add_measure:
                // Skips the dialog when the fragment is not attached, because it needs the child
                // fragment manager; the dialog gets today's date formatted by DateHelper.
                if (isAdded() && !isDetached()) {
                    AddMeasureFragment addMeasureFragment = AddMeasureFragment.newInstance(DateHelper.format
                            (new Date()));
                    addMeasureFragment.show(getChildFragmentManager(), "addMeasureFragment");
                    addMeasureFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                        @Override
                        public void onFinish() {
                            startActivity(new Intent(getActivity(), WeightRecordActivity.class)
                                    .putExtra("key_record_type", Measure.MeasureType.WAIST.getType()));
                        }
                    });
                }
                break;
            case R.id.rl_peroid:
                startActivity(new Intent(getActivity(), PeriodActivity.class));
                break;
            case R.id.rl_diamond:
                startDiamond();
                break;
            case R.id.rl_health_report:
                User healthUser = new UserDao(getActivity()).queryWithToken(UserPreference.getToken
                        (getActivity()));
                // Same profile check as diet and sport, but it goes straight to setup without
                // asking.
                if (healthUser == null || !healthUser.hasProfile()) {
                    startActivity(new Intent(getActivity(), NewUserInitActivity.class));
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_clickHealthReport");
                    startActivity(new Intent(getActivity(), EvaluationActivity.class));
                }
                break;
            case R.id.rl_my_collect:
                startActivity(new Intent(getActivity(), MyFavoriteActivity.class));
                break;
            case R.id.tv_set_target:
                startActivity(new Intent(getActivity(), NewUserInitActivity.class));
                break;
        }
    }

    private void startDiamond() {
        // The token fills the %1$s placeholder in the query; the browser opens only if the built
        // URL is non-empty.
        String url = StatusClient.getAbsoluteUrl(String.format("/api/v1/checkin/diamond_bank.html?token" +
                "=%1$s", UserPreference.getToken(getActivity())));
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", getResources().getString(R.string.diamond_exchange));
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the most recently created add-weight dialog gets the result; nothing is forwarded
        // before any dialog has been shown.
        if (addWeightFragment != null) {
            addWeightFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs only from refreshProgress after isNeedShowProgress has loaded a non-null mUser from the
     * local store.
     */
    private void initProgressView() {
        // init data
        if (latestWeight <= 0) {
            latestWeight = OnePreference.getLatestWeight();
        }
        final float begin = mUser.beginWeight();
        mUser.targetWeight();


        float progressRate;
        // progressRate is the share of the planned loss already achieved: begin 80, latest 75 and
        // target 70 give (80 - 75) / (80 - 70) = 0.5. Gaining since the start, or a target at or
        // above the begin weight, gives 0, and losing more than planned is clamped to 1.
        if (mUser.begin_weight - latestWeight < 0) {
            progressRate = 0;
        } else if (mUser.begin_weight - mUser.target_weight <= 0) {
            progressRate = 0;
        } else {
            progressRate = (float) (mUser.begin_weight - latestWeight) / (float) (mUser.begin_weight - mUser
                    .target_weight);
        }

        if (progressRate > 1) {
            progressRate = 1;
        } else if (progressRate < 0) {
            progressRate = 0;
        }

        dragLinearLayout.setHeaderText(String.valueOf(begin));

        final float finalWeightProgressRate = progressRate;//体重进度比例  float 0到1（包含1）

        // Only one animation runs at a time: a call made while one is running returns here without
        // restarting it, even if the rate has changed.
        synchronized (this) {
            if (progressLoading) {
                return;
            }
            progressLoading = true;
        }

        new Thread() {
            @Override
            public void run() {
                float tempPro = 0;
                targetProgress.setProgress(0);
                // Steps by 0.01 every 20 ms from 0 up to the rate, so a rate of 0.5 takes about 50
                // steps, roughly one second, and ends near progress 50; a rate of 0 leaves the bar
                // at 0.
                while (tempPro < finalWeightProgressRate) {
                    tempPro = (float) (tempPro + 0.01);
                    targetProgress.setProgress((int) (tempPro * 100));
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Cleared only after the loop, so the next initProgressView call can start a new
                // animation.
                progressLoading = false;
            }
        }.

                start();
    }

    /**
     * Picks one of three displays. Without a profile it shows the set-target prompt. With a
     * profile whose target_weight is not negative it shows the animated progress; otherwise it
     * shows only the latest weight with a random tip.
     */
    private void refreshProgress() {
        if (!isNeedShowWeightLayout()) {
            setTargetTv.setVisibility(View.VISIBLE);
            dragLinearLayout.setVisibility(View.GONE);
            dragLinearLayout.setCanFling(false);
            weightOnlyLayout.setVisibility(View.GONE);
        } else {
            setTargetTv.setVisibility(View.GONE);
            if (isNeedShowProgress()) {
                setProgressVisible(true);
                initProgressView();
            } else {
                setProgressVisible(false);
                weightOnlyTv.setText(String.valueOf(OnePreference.getLatestWeight()));
                // nextInt(3) yields 0, 1 or 2, each a valid index into HOLE_WEIGHT.
                int resId = HOLE_WEIGHT[new Random().nextInt(HOLE_WEIGHT.length)];
                weightOnlyTipsTv.setText(resId);
            }
        }
    }


    /**
     * Both checks reload mUser from the local store by the saved token, so refreshProgress works
     * from the cached profile rather than the in-memory server response.
     */
    private boolean isNeedShowWeightLayout() {
        mUser = new UserDao(getActivity()).queryWithToken(UserPreference.getToken(getActivity()));
        return mUser != null && mUser.hasProfile();
    }

    private boolean isNeedShowProgress() {
        mUser = new UserDao(getActivity()).queryWithToken(UserPreference.getToken(getActivity()));
        return mUser != null && mUser.target_weight >= 0;
    }

    private void setProgressVisible(boolean isShow) {
        dragLinearLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        dragLinearLayout.setCanFling(isShow);
        weightOnlyLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields; the async callbacks and event handlers check them for null
        // after this.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so they can touch views
     * directly. A positive calorie count is shown and anything else shows 0, while the raw value
     * is stored in OnePreference either way.
     */
    public void onEventMainThread(CanCaloryEvent event) {
        if (tv_can_calory != null) {
            if (event != null && event.getCalory() > 0) {
                tv_can_calory.setText(String.format("还可摄入\n%d千卡", event.getCalory()));
            } else {
                tv_can_calory.setText("还可摄入\n0千卡");
            }
        }
        OnePreference.getInstance(getActivity()).setCanCalory(event.getCalory());
    }

    /**
     * A user-init event triggers a fresh profile load, with the same steps as a pull-to-refresh.
     */
    public void onEventMainThread(UserIntEvent e) {
        loadUserData();
    }

    public void onEventMainThread(LatestWeightEvent latestWeight) {
        // A zero weight is ignored. Otherwise the loss text changes only when the new loss is
        // positive, keeping the previous text otherwise, and the progress display is rebuilt using
        // the new weight.
        if (latestWeight != null && latestWeight.getLatestWeight() != 0) {
            this.latestWeight = latestWeight.getLatestWeight();

            User user = new UserDao(getActivity()).queryWithToken(UserPreference.getToken(getActivity()));
            float weightDesc = user == null ? 0 : user.begin_weight - this.latestWeight;
            if (weightDesc > 0) {
                tv_weight_des.setText(String.format("已减去%.1fkg", weightDesc > 0 ? weightDesc : 0));
            }
            refreshProgress();
        }
    }
}

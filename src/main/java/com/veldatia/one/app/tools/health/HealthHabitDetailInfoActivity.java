/*
 * Shows one health habit's detail screen. comeOnBaby packs the habit id, name, alias and type into
 * an Intent, and onCreate reads them, sets the title and requests the habit's detail JSON. Parsing
 * that response into mHabitDetailInfo drives each section: the streak and total counts, the today
 * check-in toggle, the strip of other users' check-in avatars, and up to three recommended sports
 * and three goods. Tapping the check-in icon records or deletes today's entry, repaints from the
 * counts the server returns and posts HealthHabitRecordChangeEvent. A RefreshHabitStatisticsInfo
 * event refetches the details, and onResume reloads the latest post for the habit name.
 */
package com.veldatia.one.app.tools.health;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.app.home.ui.activity.health.HealthHabitSettingActivity;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.tools.CourseRouterKt;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.event.RefreshHabitStatisticsInfo;
import com.veldatia.one.app.course.ui.activity.SportDetailActivity;
import com.veldatia.one.utils.BuilderIntent;
import com.veldatia.one.utils.TimeLineUtility;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.HealthHabitDetailInfo;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered on the default EventBus from onCreate until onDestroy. mHabitDetailInfo stays null
 * until a detail response parses, and the menu and click handlers check it before use.
 */
public class HealthHabitDetailInfoActivity extends BaseActivity {

    /**
     * The four extra keys are written only by comeOnBaby and read only in initData, so both sides
     * depend on these same constants.
     */
    private static final String EXTRA_HABIT_NAME = "extra_habit_name";

    private static final String EXTRA_ALIAS_NAME = "extra_alias_name";

    private static final String EXTRA_HABIT_TYPE = "extra_habit_type";

    private static final String EXTRA_HABIT_ID = "extra_habit_id";

    @BindView(R.id.tv_record_time)
    TextView              tvRecordTime;
    @BindView(R.id.tv_last_record)
    TextView              tvLastRecord;
    @BindView(R.id.tv_continue_day)
    TextView              tvContinueDay;
    @BindView(R.id.tv_all_day)
    TextView              tvAllDay;
    @BindView(R.id.iv_today_checkin)
    ImageView             ivTodayCheckin;
    @BindView(R.id.tv_today_checkin_state)
    TextView              tvTodayCheckinState;
    @BindView(R.id.ll_sports)
    LinearLayout          llSports;
    @BindView(R.id.ll_goods)
    LinearLayout          llGoods;
    @BindView(R.id.ll_recommend_sports)
    LinearLayout          llRecommendSports;
    @BindView(R.id.ll_recommend_goods)
    LinearLayout          llRecommendGoods;
    @BindView(R.id.tv_all_records)
    TextView              tvAllRecords;
    @BindView(R.id.rv_user_avatar)
    RecyclerView          rvUserAvatar;
    @BindView(R.id.tv_checkin_total_num)
    TextView              tvCheckinTotalNum;
    @BindView(R.id.rl_checkin_avatar)
    RelativeLayout        rlCheckinAvatar;

    /**
     * The adapter keeps this same list reference, so showHabitCheckinUser clears and refills it in
     * place instead of assigning a new list, then notifies the adapter.
     */
    private List<String>             mAvadarList = new ArrayList<>();
    private CheckInUserAvatarAdapter mAdapter;

    /**
     * Replaced on each detail fetch. The check-in callbacks change its fields in place so that
     * later redraws and the settings menu see the new checked state and counts.
     */
    private HealthHabitDetailInfo mHabitDetailInfo;
    /**
     * Set to -1 by initData when the extra is absent; requestHabitDetailInfo and the check-in
     * click both return early on a negative id.
     */
    private int mHabitId;
    /**
     * Used as the title, as the query key for the latest post, and as the topic passed to the
     * record and timeline screens.
     */
    private String mHabitName;

    /**
     * Returns without starting anything for a null context or an id below 1, so the caller gets no
     * error in either case.
     */
    public static void comeOnBaby(Context context, int habitId, String habitName,
                                  String aliasName, String habitType) {
        if (context == null || habitId < 1) {
            return;
        }
        Intent intent = new Intent(context, HealthHabitDetailInfoActivity.class);
        intent.putExtra(EXTRA_HABIT_ID, habitId);
        intent.putExtra(EXTRA_HABIT_NAME, habitName);
        intent.putExtra(EXTRA_ALIAS_NAME, aliasName);
        intent.putExtra(EXTRA_HABIT_TYPE, habitType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_habit_detail_info);
        ButterKnife.bind(this);
        // Pairs with unregister in onDestroy; without it onEventMainThread would never receive
        // RefreshHabitStatisticsInfo.
        EventBus.getDefault().register(this);

        // initData must run first because requestHabitDetailInfo reads mHabitId, and initView
        // creates mAdapter, which showHabitCheckinUser needs before it will fill the avatar list.
        initData();
        initView();
        requestHabitDetailInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is reported as handled even before details load; in that case the tap
        // opens nothing.
        boolean bValue = true;
        if (item.getItemId() == R.id.action_setting) {
            if (mHabitDetailInfo != null) {
                // The habit type passed here comes from the server response, not from the intent
                // extra.
                HealthHabitSettingActivity.start(this, mHabitId, mHabitName, mHabitDetailInfo.habit_type);
            }
        } else {
            bValue = super.onOptionsItemSelected(item);
        }
        // Tracking runs for every menu item, including those handed to super.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return bValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start right after onCreate and again on every return to the screen, so
        // the latest-record panel is refreshed after the user posts elsewhere.
        requestLastHabitDynamic();
    }

    private void initData() {
        mHabitId = getIntent().getIntExtra(EXTRA_HABIT_ID, -1);
        mHabitName = getIntent().getStringExtra(EXTRA_HABIT_NAME);
        String aliasName = getIntent().getStringExtra(EXTRA_ALIAS_NAME);
        String habitType = getIntent().getStringExtra(EXTRA_HABIT_TYPE);
        // An empty name leaves the default title. The alias is appended in full-width parentheses
        // only for system habits that have one: name "Walk", alias "Steps", type "system" gives
        // "Walk（Steps）", while any other type gives just "Walk".
        if (!TextUtils.isEmpty(mHabitName)) {
            if (TextUtils.equals(habitType, "system") && !TextUtils.isEmpty(aliasName)) {
                setTitle(mHabitName + "（" + aliasName + "）");
            } else {
                setTitle(mHabitName);
            }
        }
    }

    private void initView() {
        rvUserAvatar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new CheckInUserAvatarAdapter(mAvadarList);
        rvUserAvatar.setAdapter(mAdapter);
    }

    private void requestHabitDetailInfo() {
        // The -1 default from initData stops here, before showLoading, so no indicator is left
        // showing.
        if (mHabitId < 0) {
            return;
        }

        // The indicator is hidden in onFinish rather than in ok, so it is also dismissed on the
        // path where ok returns early for a null response.
        showLoading();
        RecordApi.getHealthHabitDetailInfo(this, mHabitId, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                if (response == null) {
                    return;
                }
                showHabitDetailInfo(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Each call replaces mHabitDetailInfo wholesale, so a refetch discards any counts patched in
     * by the check-in callbacks.
     */
    private void showHabitDetailInfo(JSONObject response) {
        mHabitDetailInfo = FastJsonUtils.fromJson(response, HealthHabitDetailInfo.class);
        if (mHabitDetailInfo == null) {
            return;
        }
        // The check-in listener is attached only after a successful parse, so the icon ignores
        // taps until data arrives; a later fetch sets a new listener in place of the old one.
        initListener();
        showHabitStatisticsInfo();
        showHabitCheckinUser();
        showHabitSportInfo();
        showHabitGoodInfo();
    }

    private void initListener() {
        ivTodayCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard keeps two fast taps from sending a record and then a
                // delete before the first response has flipped checked.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                if (mHabitDetailInfo == null || mHabitId < 0) {
                    return;
                }
                // The local checked flag picks the request: false sends a check-in, true deletes
                // today's record. The flag changes only inside the success callbacks.
                if (!mHabitDetailInfo.checked) {
                    recordHealthHabit();
                } else {
                    deleteHealthHabitRecord();
                }
            }
        });
    }

    /**
     * Unlike the detail request, this shows no loading indicator and reports failure through a
     * toast.
     */
    private void recordHealthHabit() {
        RecordApi.healthHabitCheck(this, mHabitId, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                if (response == null || mHabitDetailInfo == null) {
                    return;
                }
                // optInt gives 0 when a key is missing, so a response without running_days or
                // total_days shows zero for that count.
                mHabitDetailInfo.checked = true;
                mHabitDetailInfo.running_days = response.optInt("running_days");
                mHabitDetailInfo.total_days = response.optInt("total_days");
                JSONObject punch_info = response.optJSONObject("punch_info");
                mHabitDetailInfo.punch_info = FastJsonUtils.fromJson(punch_info, HealthHabitDetailInfo.PunchInfo.class);
                showHabitStatisticsInfo();
                showHabitCheckinUser();
                // Lets other subscribers know the record changed; this screen listens only for
                // RefreshHabitStatisticsInfo, not for this event.
                EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
                MobclickAgent.onEvent(HealthHabitDetailInfoActivity.this.ctx, "click_habit_detail_finish");
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * Same flow as recordHealthHabit, except that checked becomes false and no analytics event is
     * sent.
     */
    private void deleteHealthHabitRecord() {
        RecordApi.deleteUserHabitRecords(this, mHabitId, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                if (response == null || mHabitDetailInfo == null) {
                    return;
                }
                mHabitDetailInfo.checked = false;
                mHabitDetailInfo.running_days = response.optInt("running_days");
                mHabitDetailInfo.total_days = response.optInt("total_days");
                JSONObject punch_info = response.optJSONObject("punch_info");
                mHabitDetailInfo.punch_info = FastJsonUtils.fromJson(punch_info, HealthHabitDetailInfo.PunchInfo.class);
                showHabitStatisticsInfo();
                showHabitCheckinUser();
                EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * Needs a non-null mHabitDetailInfo, which every caller checks first. The counts are turned
     * into strings because setText with an int would look the number up as a resource id.
     */
    private void showHabitStatisticsInfo() {
        String continueDay = "" + mHabitDetailInfo.running_days;
        String allDay = "" + mHabitDetailInfo.total_days;
        tvContinueDay.setText(continueDay);
        tvAllDay.setText(allDay);

        // The icon and the label both follow checked, so a successful toggle flips them together.
        if (mHabitDetailInfo.checked) {
            ivTodayCheckin.setImageResource(R.drawable.ic_habit_big_checked);
            tvTodayCheckinState.setText("今日已完成");
        } else {
            ivTodayCheckin.setImageResource(R.drawable.ic_habit_big_unchecked);
            tvTodayCheckinState.setText("今日未完成");
        }
    }


    @SuppressLint("DefaultLocale")
    private void showHabitCheckinUser() {
        // Custom habits hide the avatar block entirely. Other types show it even when punch_info
        // is null, in which case the avatars and count from the last fill stay on screen.
        if (TextUtils.equals(mHabitDetailInfo.habit_type, "custom")) {
            rlCheckinAvatar.setVisibility(View.GONE);
            return;
        }

        rlCheckinAvatar.setVisibility(View.VISIBLE);

        if (mHabitDetailInfo.punch_info == null || mAdapter == null) {
            return;
        }
        List<String> avatars = mHabitDetailInfo.punch_info.avatars;

        // The list is cleared even when no avatars came back, so the strip drops stale faces and
        // shows only the trailing more item.
        mAvadarList.clear();
        if (!DataUtils.isEmpty(avatars)) {
            mAvadarList.addAll(avatars);
        }
        mAdapter.notifyDataSetChanged();

        // A count of 42 becomes "42 人  ", including the trailing spaces; the lint suppression
        // above covers this locale-less format.
        String checkinUserTotal = String.format("%d 人  ", mHabitDetailInfo.punch_info.count);
        tvCheckinTotalNum.setText(checkinUserTotal);
    }

    private void showHabitSportInfo() {
        // A null or empty list hides the whole recommended-sports section.
        if (DataUtils.isEmpty(mHabitDetailInfo.sports)) {
            llRecommendSports.setVisibility(View.GONE);
            return;
        }
        // Old rows are removed first so that a refetch does not stack duplicates.
        llSports.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // At most three rows are shown: a list of five shows items 0 to 2, and a list of two shows
        // both.
        if (mHabitDetailInfo.sports.size() > 3) {
            for (int i = 0; i < 3; i++) {
                View view = parseHabitSport(inflater, mHabitDetailInfo.sports.get(i));
                view.setOnClickListener(mHabitSportClickListener);
                llSports.addView(view);
            }
        } else {
            for (HealthHabitDetailInfo.HabitSport sport : mHabitDetailInfo.sports) {
                View view = parseHabitSport(inflater, sport);
                view.setOnClickListener(mHabitSportClickListener);
                llSports.addView(view);
            }
        }
        llRecommendSports.setVisibility(View.VISIBLE);
    }

    private View parseHabitSport(LayoutInflater inflater, HealthHabitDetailInfo.HabitSport habitSport) {
        // Inflated with no parent, so the item root's layout attributes are not applied and
        // llSports supplies default layout params.
        View view = inflater.inflate(R.layout.item_habit_recommend_sport, null);
        ImageView ivSport = (ImageView) view.findViewById(R.id.iv_habit_sport);
        TextView tvSportName = (TextView) view.findViewById(R.id.tv_sport_name);
        TextView tvSportDescription = (TextView) view.findViewById(R.id.tv_sport_description);
        TextView tvSportInfo = (TextView) view.findViewById(R.id.tv_sport_info);

        ImageLoaderProxy.load(this, habitSport.pic_url, ivSport);
        tvSportName.setText(habitSport.name + "");
        tvSportDescription.setText(habitSport.description + "");
        // A sport with duration 30 and calory 120 reads as 30 minutes and 120 kcal. The %d
        // specifiers require both fields to be integer types.
        String info = String.format("时长：%d分钟    消耗：%d千卡", habitSport.duration, habitSport.calory);
        tvSportInfo.setText(info);
        // The tag carries the model to mHabitSportClickListener, which reads it back after a type
        // check.
        view.setTag(habitSport);
        return view;
    }

    /**
     * Same shape as showHabitSportInfo: hide the section when the list is empty, otherwise rebuild
     * it with at most three rows.
     */
    private void showHabitGoodInfo() {
        if (DataUtils.isEmpty(mHabitDetailInfo.goods)) {
            llRecommendGoods.setVisibility(View.GONE);
            return;
        }

        llGoods.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (mHabitDetailInfo.goods.size() > 3) {
            for (int i = 0; i < 3; i++) {
                View view = parseHabitGood(inflater, mHabitDetailInfo.goods.get(i));
                view.setOnClickListener(mHabitGoodClickListener);
                llGoods.addView(view);
            }
        } else {
            for (HealthHabitDetailInfo.HabitGood good : mHabitDetailInfo.goods) {
                View view = parseHabitGood(inflater, good);
                view.setOnClickListener(mHabitGoodClickListener);
                llGoods.addView(view);
            }
        }

        llRecommendGoods.setVisibility(View.VISIBLE);
    }

    private View parseHabitGood(LayoutInflater inflater, HealthHabitDetailInfo.HabitGood habitGood) {
        // Also inflated with no parent, as in parseHabitSport.
        View view = inflater.inflate(R.layout.item_habit_recommend_good, null);
        ImageView ivGood = (ImageView) view.findViewById(R.id.iv_habit_good);
        TextView tvGoodName = (TextView) view.findViewById(R.id.tv_good_name);

        ImageLoaderProxy.load(this, habitGood.pic_url, ivGood);
        tvGoodName.setText(habitGood.name + "");
        // mHabitGoodClickListener reads the good back from this tag.
        view.setTag(habitGood);
        return view;
    }

    private void requestLastHabitDynamic() {
        // mHabitName is sent as-is, so it is null when the launch intent had no name.
        StatusApi.getLastHabitDynamic(mHabitName, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                // A null response shows the no-record placeholder in light gray and hides the time
                // view.
                if (response == null) {
                    tvLastRecord.setText("暂无记录");
                    tvLastRecord.setTextColor(getResources().getColor(R.color.light_gray));
                    tvRecordTime.setVisibility(View.GONE);
                } else {
                    showLastHabitDynamic(response);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, this);
    }

    @SuppressLint("DefaultLocale")
    private void showLastHabitDynamic(JSONObject response) {
        // count stays 0 when the key is absent, so a response without it reads as zero records.
        int allRecords = 0;
        if (response.has("count")) {
            allRecords = response.optInt("count");
        }
        tvAllRecords.setText(String.format("共 %d 条记录  ", allRecords));
        String postString = response.optString("post");
        Post object = FastJsonUtils.fromJson(postString, Post.class);
        // When the post field is missing or does not parse, the placeholder is shown, but the
        // record count set just above stays.
        if (object == null) {
            tvLastRecord.setText("暂无记录");
            tvLastRecord.setTextColor(getResources().getColor(R.color.light_gray));
            tvRecordTime.setVisibility(View.GONE);
            return;
        }
        // The text is reset to dark gray and the time made visible again because an earlier
        // placeholder pass may have greyed and hidden them.
        tvLastRecord.setTextColor(getResources().getColor(R.color.dark_gray));
        tvRecordTime.setVisibility(View.VISIBLE);
        initTimeAndBody(tvRecordTime, tvLastRecord, object);
    }

    private void initTimeAndBody(TextView mTimeTV, TextView mBodyTV, Post post) {
        // Compares the current year with the year of created_at parsed with the ISO-like pattern.
        // A post from this year shows month, day and time without a year; an older post also shows
        // the year.
        boolean sameYear = DateHelper.getYear(new Date()) == DateHelper.getYear(DateHelper.parseFromString(post.created_at, "yyyy-MM-dd'T'HH:mm:ss"));
        if (sameYear) {
            mTimeTV.setText(DateHelper.timezoneFormat(post.created_at, "MM-dd HH:mm"));
        } else {
            mTimeTV.setText(DateHelper.timezoneFormat(post.created_at, "yyyy-MM-dd HH:mm"));
        }
        // Fills the body text, adding links and show-more handling from the post.
        TimeLineUtility.addLinksWithShowMore(mBodyTV, post);
    }

    /**
     * ButterKnife routes taps on these five ids to this method; any other id falls to the default
     * branch and does nothing.
     */
    @OnClick({R.id.tv_record, R.id.tv_see_statistics, R.id.tv_all_records, R.id.tv_more_sport, R.id.rl_checkin_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_record:
                //记录
                MobclickAgent.onEvent(this, "click_habit_detail_record");
                // The record screen opens with the topic "#" plus the habit name, for example
                // "#Walk".
                new BuilderIntent(this, StatusPostTextActivity.class)
                        .putExtra("extra_topic", "#" + mHabitName)
                        .startActivity();
                break;
            case R.id.tv_see_statistics:
                //查看详情
                HealthHabitDetailsActivity.start(this, mHabitId, mHabitName);
                break;
            case R.id.tv_all_records:
                //全部记录
                HealthHabitRecordTimelineActivity.start(this, mHabitName);
                break;
            case R.id.tv_more_sport:
                // Opens the sport plan list, without any habit data.
                CourseRouterKt.toSportPlanListActivityV1(this);
                break;
            case R.id.rl_checkin_avatar:
                JumpToHabitCheckInRankingActivity();
                break;
            default:
                break;
        }

    }

    /**
     * Passes the habit's running_days as the third argument, or 0 when details have not loaded
     * yet.
     */
    private void JumpToHabitCheckInRankingActivity() {
        int checkInUserTotal = mHabitDetailInfo != null ? mHabitDetailInfo.running_days : 0;
        MobclickAgent.onEvent(this, "click_habit_ranking_list");
        HealthHabitCheckInRankingActivity.start(activity, mHabitId, checkInUserTotal);
    }

    /**
     * One listener shared by every sport row; it finds the row's sport through the view tag, so
     * untagged views are ignored.
     */
    private View.OnClickListener mHabitSportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof HealthHabitDetailInfo.HabitSport) {
                HealthHabitDetailInfo.HabitSport habitSport = (HealthHabitDetailInfo.HabitSport) object;
                MobclickAgent.onEvent(HealthHabitDetailInfoActivity.this, "click_habit_detail_sport");
                // Opens the sport detail by sports_day_id with an empty string as the second
                // argument.
                SportDetailActivity.startActivity(activity, habitSport.sports_day_id, "");
            }
        }
    };

    private View.OnClickListener mHabitGoodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof HealthHabitDetailInfo.HabitGood) {
                HealthHabitDetailInfo.HabitGood good = (HealthHabitDetailInfo.HabitGood) object;
                MobclickAgent.onEvent(HealthHabitDetailInfoActivity.this, "click_habit_detail_goods");
                // Stores the source under goods_detail_source in AppConfig before opening the
                // goods page.
                AppConfig.Companion.getInstance().put("goods_detail_source", "health_habit_goods_recommend");
                GoodsDetailActivity.comeOnBaby(activity, good.good_id);
            }
        }
    };

    /**
     * Shows one cell per avatar URL, plus one extra trailing cell.
     */
    private class CheckInUserAvatarAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * The same list instance as mAvadarList, so changes made by the activity show up here
         * after a notify.
         */
        private List<String> mDataList;

        public CheckInUserAvatarAdapter(List<String> dataList) {
            mDataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater lf = LayoutInflater.from(parent.getContext());
            View v = lf.inflate(R.layout.item_habit_checkin_avatar, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The bounds check lets position == size pass through untouched here, since that
            // position has no URL.
            if (position >= 0 && position < mDataList.size()) {
                String avatarUrl = mDataList.get(position);
                ImageLoaderProxy.load(activity, avatarUrl, R.drawable.img_default_avatar, holder.ivUserAvatar);
            }

            // the extra last item is the "more" button
            if (position == mDataList.size()) {
                holder.ivUserAvatar.setImageResource(R.drawable.ic_habit_more);
            }

            // Every cell, whether an avatar or the trailing one, opens the ranking screen.
            holder.ivUserAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpToHabitCheckInRankingActivity();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than the list size, so an empty list still shows a single cell, and three
            // avatars give four cells.
            return mDataList.size() + 1;
        }
    }

    /**
     * Holds the single avatar image of an item_habit_checkin_avatar cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivUserAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivUserAvatar = (ImageView) itemView.findViewById(R.id.avatar);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // bus events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread by method-name convention; it refetches
     * the full detail, which replaces mHabitDetailInfo and redraws every section.
     */
    public void onEventMainThread(RefreshHabitStatisticsInfo event) {
        requestHabitDetailInfo();
    }
}

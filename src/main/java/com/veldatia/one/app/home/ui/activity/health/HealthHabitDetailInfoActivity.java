/*
 * Shows one health habit's detail screen. It reads the habit id, name, alias and type from the
 * launch intent, sets the title, then fetches the detail from RecordApi and parses it into
 * mHabitDetailInfo. The stats, check-in avatars, and up to three recommended sports and goods are
 * all drawn from that object. Tapping the big check-in image toggles today's state through a
 * record or a delete call; each call updates the shared detail, redraws, and posts
 * HealthHabitRecordChangeEvent. onResume loads the latest post for the habit name, and a
 * RefreshHabitStatisticsInfo event reloads the detail; the EventBus registration made in onCreate
 * is removed in onDestroy.
 */
package com.veldatia.one.app.home.ui.activity.health;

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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.event.RefreshHabitStatisticsInfo;
import com.veldatia.one.model.HealthHabitDetailInfo;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.course.ui.activity.SportDetailActivity;
import com.veldatia.one.status.model.AppConfig;
import com.veldatia.one.ui.SportPlanListActivity;
import com.veldatia.one.ui.StatusPostTextActivity;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.utils.BuilderIntent;
import com.veldatia.one.utils.TimeLineUtility;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HealthHabitDetailInfoActivity extends GestureActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before it, so every show
     * method relies on onCreate having bound them first.
     */
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.ll_sports)
    LinearLayout llSports;
    @BindView(R.id.iv_today_checkin)
    ImageView ivTodayCheckin;
    @BindView(R.id.tv_today_checkin_state)
    TextView tvTodayCheckinState;
    @BindView(R.id.tv_continue_day)
    TextView tvContinueDay;
    @BindView(R.id.tv_all_day)
    TextView tvAllDay;
    @BindView(R.id.tv_last_record)
    TextView tvLastRecord;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_all_records)
    TextView tvAllRecords;
    @BindView(R.id.rl_checkin_avatar)
    RelativeLayout rlCheckinAvatar;
    @BindView(R.id.tv_checkin_total_num)
    TextView tvCheckinTotalNum;
    @BindView(R.id.ll_recommend_sports)
    LinearLayout llRecommendSports;
    @BindView(R.id.ll_recommend_goods)
    LinearLayout llRecommendGoods;
    @BindView(R.id.rv_user_avatar)
    RecyclerView rvUserAvatar;

    /**
     * Created in initView; showHabitCheckinUser skips the avatar refresh while this is still null.
     */
    private CheckInUserAvatarAdapter mAdapter;
    /**
     * The parsed server detail, null until the first successful parse; the check-in toggle, the
     * settings menu and every show method read it, and the show methods run only after a non-null
     * parse.
     */
    private HealthHabitDetailInfo mHabitDetailInfo;
    private String mHabitName;
    private String mAliasName;
    private String mHabitType;
    /**
     * Shared by reference with mAdapter; showHabitCheckinUser clears and refills this same
     * instance rather than replacing it, so the adapter sees new data after notifyDataSetChanged.
     */
    private List<String> mAvadarList = new ArrayList<>();
    private static final String EXTRA_HABIT_ID = "extra_habit_id";
    private static final String EXTRA_HABIT_NAME = "extra_habit_name";
    private static final String EXTRA_ALIAS_NAME = "extra_alias_name";
    private static final String EXTRA_HABIT_TYPE = "extra_habit_type";
    /**
     * Set to -1 when the extra is missing; requestHabitDetailInfo and the check-in click both skip
     * their work for a negative id.
     */
    private int mHabitId;

    /**
     * Horizontal avatar strip with one cell per URL plus a trailing more cell; every cell opens
     * the check-in ranking.
     */
    private class CheckInUserAvatarAdapter extends
            RecyclerView.Adapter<ViewHolder> {

        private List<String> mDataList;

        public CheckInUserAvatarAdapter(List<String> dataList) {
            this.mDataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_habit_checkin_avatar, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions 0 to size-1 load an avatar URL over a default placeholder; the bounds
            // check keeps the extra trailing position from indexing past the list.
            if (position >= 0 && position < mDataList.size()) {
                String avatarUrl = mDataList.get(position);
                ImageLoaderProxy.load(activity, avatarUrl,
                        R.drawable.img_default_avatar, holder.ivUserAvatar);
            }
            // The extra last position, equal to size, shows the more icon; with 5 avatars,
            // position 5 is the more cell.
            if (position == mDataList.size()) {
                holder.ivUserAvatar.setImageResource(R.drawable.ic_habit_more);
            }
            holder.ivUserAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpToHabitCheckInRankingActivity();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than the list, so the more cell exists even when the list is empty, giving
            // a count of 1.
            return mDataList.size() + 1;
        }
    }

    /**
     * Holds only the avatar ImageView of item_habit_checkin_avatar.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivUserAvatar;

        public ViewHolder(View view) {
            super(view);
            ivUserAvatar = (ImageView) view.findViewById(R.id.avatar);
        }
    }

    /**
     * One handler for the five clickable views bound by ButterKnife, dispatching on the view id.
     */
    @OnClick({R.id.tv_see_statistics, R.id.rl_checkin_avatar,
            R.id.tv_all_records, R.id.tv_record, R.id.tv_more_sport})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_see_statistics: // 查看数据统计
                HealthHabitDetailsActivity.start(this, mHabitId, mHabitName);
                break;
            case R.id.rl_checkin_avatar: // 头像列表
                JumpToHabitCheckInRankingActivity();
                break;
            case R.id.tv_all_records: // 所有动态
                HealthHabitRecordTimelineActivity.start(this, mHabitName);
                break;
            case R.id.tv_record: // 记录类型的习惯打卡
                MobclickAgent.onEvent(this, "click_habit_detail_record");
                // Opens the post editor with its text preset to the habit name between two '#',
                // for example "#Running#".
                new BuilderIntent(this, StatusPostTextActivity.class)
                        .putExtra("extra_text", "#" + mHabitName + "#")
                        .startActivity();
                break;
            case R.id.tv_more_sport: // 更多运动
                SportPlanListActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_habit_detail_info);
        // Binding must come before initView and the requests, which touch the bound views.
        ButterKnife.bind(this);
        // Registers onEventMainThread; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // initData runs before the request so mHabitId is set, and initView runs before it so
        // mAdapter exists when the avatars are bound.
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
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_setting:
                // Settings open only after the detail has loaded, because they need its
                // habit_type; the menu item counts as handled either way.
                if (null != mHabitDetailInfo) {
                    HealthHabitSettingActivity.start(this, mHabitId, mHabitName,
                            mHabitDetailInfo.habit_type);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the latest-record
        // section refreshes whenever the user comes back to this screen.
        requestLastHabitDynamic();
    }

    /**
     * 获取初始数据
     */
    private void initData() {
        mHabitId = getIntent().getIntExtra(EXTRA_HABIT_ID, -1);
        mHabitName = getIntent().getStringExtra(EXTRA_HABIT_NAME);
        mAliasName = getIntent().getStringExtra(EXTRA_ALIAS_NAME);
        mHabitType = getIntent().getStringExtra(EXTRA_HABIT_TYPE);
        // The title stays at its default when no name is given. System habits that have an alias
        // show "name（alias）" with full-width brackets, for example "Walk（Steps）"; every other case
        // shows the name alone.
        if (!TextUtils.isEmpty(mHabitName)) {
            if (TextUtils.equals(mHabitType, "system") && !TextUtils.isEmpty(mAliasName)) {
                //系统创建的习惯
                setTitle(mHabitName + "（" + mAliasName + "）");
            } else {
                setTitle(mHabitName);
            }
        }
    }

    /**
     * 初始化 View
     */
    private void initView() {
        rvUserAvatar.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new CheckInUserAvatarAdapter(mAvadarList);
        rvUserAvatar.setAdapter(mAdapter);
    }

    /**
     * 获取习惯详情信息
     */
    private void requestHabitDetailInfo() {
        // A negative id skips both the request and the loading indicator.
        if (mHabitId >= 0) {
            showLoading();
            RecordApi.getHealthHabitDetailInfo(this, mHabitId, new JsonCallback(this) {

                @Override
                public void ok(JSONObject node) {
                    super.ok(node);
                    // A null node leaves the sections unbound, while onFinish still dismisses the
                    // loading indicator.
                    if (node != null) {
                        showHabitDetailInfo(node);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 绑定信息
     *
     * @param node 习惯详情
     */
    private void showHabitDetailInfo(JSONObject node) {
        // Replaces any earlier detail, as on a RefreshHabitStatisticsInfo reload. The check-in
        // click listener is set only here, so the check-in image does nothing before the first
        // successful load.
        mHabitDetailInfo = FastJsonUtils.fromJson(node, HealthHabitDetailInfo.class);
        if (null != mHabitDetailInfo) {
            initListener();
            showHabitStatisticsInfo();
            showHabitCheckinUser();
            showHabitSportInfo();
            showHabitGoodInfo();
        }
    }

    /**
     * The click toggles today's state: unchecked calls the check-in API and checked calls the
     * delete API. A reload sets the listener again, replacing the earlier one.
     */
    private void initListener() {
        ivTodayCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so one tap can't send two toggle requests.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                if (null != mHabitDetailInfo && mHabitId >= 0) {
                    if (!mHabitDetailInfo.checked) {
                        recordHealthHabit();
                    } else {
                        deleteHealthHabitRecord();
                    }
                }
            }
        });
    }

    /**
     * 习惯打卡
     */
    private void recordHealthHabit() {
        // On success, both toggle calls apply the same update. They set checked, take running_days
        // and total_days from the response (optInt gives 0 when a key is absent), and parse
        // punch_info again. Then they redraw the stats and avatars and post
        // HealthHabitRecordChangeEvent.
        RecordApi
                .healthHabitCheck(this, mHabitId, new JsonCallback(this) {
                    @Override
                    public void ok(final JSONObject node) {
                        if (node != null && null != mHabitDetailInfo) {
                            mHabitDetailInfo.checked = true;
                            mHabitDetailInfo.running_days = node.optInt("running_days");
                            mHabitDetailInfo.total_days = node.optInt("total_days");
                            JSONObject infoNode = node.optJSONObject("punch_info");
                            mHabitDetailInfo.punch_info = FastJsonUtils.fromJson(infoNode, HealthHabitDetailInfo.PunchInfo.class);
                            showHabitStatisticsInfo();
                            showHabitCheckinUser();
                            EventBus.getDefault()
                                    .post(new HealthHabitRecordChangeEvent());
                            MobclickAgent.onEvent(ctx,
                                    "click_habit_detail_finish");
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // A failure only shows the server message; checked and the counts keep
                        // their previous values.
                        BHToastUtil.show(message);
                    }
                });
    }

    /**
     * 删除习惯打卡
     */
    private void deleteHealthHabitRecord() {
        // The reverse of recordHealthHabit: it clears checked and applies the returned counts and
        // punch_info the same way, without the analytics event.
        RecordApi.deleteUserHabitRecords(this, mHabitId, new JsonCallback(this) {
            @Override
            public void ok(JSONObject node) {
                if (node != null && null != mHabitDetailInfo) {
                    mHabitDetailInfo.checked = false;
                    mHabitDetailInfo.running_days = node.optInt("running_days");
                    mHabitDetailInfo.total_days = node.optInt("total_days");
                    JSONObject infoNode = node.optJSONObject("punch_info");
                    mHabitDetailInfo.punch_info = FastJsonUtils.fromJson(infoNode, HealthHabitDetailInfo.PunchInfo.class);
                    showHabitStatisticsInfo();
                    showHabitCheckinUser();
                    EventBus.getDefault()
                            .post(new HealthHabitRecordChangeEvent());
                }
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * 绑定统计数据
     */
    private void showHabitStatisticsInfo() {
        // The counts are shown as plain numbers, and the checked flag picks both the big icon and
        // the finished or unfinished label.
        String continueDayStr = mHabitDetailInfo.running_days + "";
        String allDayStr = mHabitDetailInfo.total_days + "";
        tvContinueDay.setText(continueDayStr);
        tvAllDay.setText(allDayStr);
        if (mHabitDetailInfo.checked) {
            ivTodayCheckin
                    .setImageResource(R.drawable.ic_habit_big_checked);
            tvTodayCheckinState.setText("今日已完成");
        } else {
            ivTodayCheckin
                    .setImageResource(R.drawable.ic_habit_big_unchecked);
            tvTodayCheckinState.setText("今日未完成");
        }
    }

    /**
     * 绑定头像数据
     */
    private void showHabitCheckinUser() {
        // Custom habits hide the whole avatar block. For other types the block is shown; if
        // punch_info is absent, the earlier avatars and count stay as they were.
        if (TextUtils.equals(mHabitDetailInfo.habit_type, "custom")) {
            //自定义类型的习惯不显示打卡信息
            rlCheckinAvatar.setVisibility(View.GONE);
        } else {
            rlCheckinAvatar.setVisibility(View.VISIBLE);
            if (null != mHabitDetailInfo.punch_info && mAdapter != null) {
                List<String> avatarsData = mHabitDetailInfo.punch_info.avatars;
                // The list is cleared before refilling so avatars from an earlier response don't
                // stay; a null or empty list leaves only the more cell.
                mAvadarList.clear();
                if (!DataUtils.isEmpty(avatarsData)) {
                    mAvadarList.addAll(avatarsData);
                }
                mAdapter.notifyDataSetChanged();
                // Formats the people count, for example 12 gives "12 人  ".
                tvCheckinTotalNum.setText(String.format("%d 人  ", mHabitDetailInfo.punch_info.count));
            }
        }
    }

    /**
     * 绑定运动
     */
    private void showHabitSportInfo() {
        // With no sports the section is hidden; otherwise at most the first three are shown, so
        // five sports give three rows.
        if (DataUtils.isEmpty(mHabitDetailInfo.sports)) {
            llRecommendSports.setVisibility(View.GONE);
        } else {
            // Clearing first keeps a reload from stacking duplicate rows.
            llSports.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            if (mHabitDetailInfo.sports.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    View itemView = parseHabitSport(inflater, mHabitDetailInfo.sports.get(i));
                    itemView.setOnClickListener(mHabitSportClickListener);
                    llSports.addView(itemView);
                }
            } else {
                for (HealthHabitDetailInfo.HabitSport item : mHabitDetailInfo.sports) {
                    View itemView = parseHabitSport(inflater, item);
                    itemView.setOnClickListener(mHabitSportClickListener);
                    llSports.addView(itemView);
                }
            }
            llRecommendSports.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解析单个运动
     *
     * @return view
     */
    private View parseHabitSport(LayoutInflater inflater,
                                 HealthHabitDetailInfo.HabitSport item) {
        // Inflated without a parent, so the row gets default layout params when llSports adds it.
        View itemHabitSportView = inflater.inflate(R.layout.item_habit_recommend_sport, null);
        ImageView ivHabitSport = (ImageView) itemHabitSportView.findViewById(R.id.iv_habit_sport);
        TextView tvSportName = (TextView) itemHabitSportView.findViewById(R.id.tv_sport_name);
        TextView tvSportDescription =
                (TextView) itemHabitSportView.findViewById(R.id.tv_sport_description);
        TextView tvSportInfo =
                (TextView) itemHabitSportView.findViewById(R.id.tv_sport_info);
        ImageLoaderProxy.load(this, item.pic_url, ivHabitSport);
        tvSportName.setText(item.name + "");
        tvSportDescription.setText(item.description + "");
        // For example, a duration of 30 and a calory of 120 give "时长：30分钟    消耗：120千卡".
        String sportInfo = String.format("时长：%d分钟    消耗：%d千卡", item.duration, item.calory);
        tvSportInfo.setText(sportInfo);
        // The item is stored as the view's tag so the shared click listener can tell which sport
        // was tapped.
        itemHabitSportView.setTag(item);
        return itemHabitSportView;
    }

    /**
     * One listener serves every sport row; it reads the HabitSport from the tag, logs the event
     * and opens the sport detail by sports_day_id.
     */
    private View.OnClickListener mHabitSportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HealthHabitDetailInfo.HabitSport sport = (HealthHabitDetailInfo.HabitSport) v.getTag();
            if (sport != null) {
                MobclickAgent.onEvent(
                        HealthHabitDetailInfoActivity.this, "click_habit_detail_sport");
                SportDetailActivity.startActivity(activity, sport.sports_day_id, "");
            }
        }
    };

    /**
     * 绑定商品
     */
    private void showHabitGoodInfo() {
        // Same section hiding and three-item cap as showHabitSportInfo, applied to goods.
        if (DataUtils.isEmpty(mHabitDetailInfo.goods)) {
            llRecommendGoods.setVisibility(View.GONE);
        } else {
            llGoods.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            if (mHabitDetailInfo.goods.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    View itemView = parseHabitGood(inflater, mHabitDetailInfo.goods.get(i));
                    itemView.setOnClickListener(mHabitGoodClickListener);
                    llGoods.addView(itemView);
                }
            } else {
                for (HealthHabitDetailInfo.HabitGood item : mHabitDetailInfo.goods) {
                    View itemView = parseHabitGood(inflater, item);
                    itemView.setOnClickListener(mHabitGoodClickListener);
                    llGoods.addView(itemView);
                }
            }
            llRecommendGoods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解析单个商品
     *
     * @return view
     */
    private View parseHabitGood(LayoutInflater inflater, HealthHabitDetailInfo.HabitGood item) {
        View itemHabitGoodView = inflater.inflate(R.layout.item_habit_recommend_good, null);
        ImageView ivHabitGood = (ImageView) itemHabitGoodView.findViewById(R.id.iv_habit_good);
        TextView tvGoodName = (TextView) itemHabitGoodView.findViewById(R.id.tv_good_name);
        ImageLoaderProxy.load(this, item.pic_url, ivHabitGood);
        tvGoodName.setText(item.name + "");
        itemHabitGoodView.setTag(item);
        return itemHabitGoodView;
    }

    /**
     * One listener for every goods row. It reads the HabitGood from the tag, stores
     * "health_habit_goods_recommend" under "goods_detail_source" in AppConfig, then opens the
     * goods detail for good_id.
     */
    private View.OnClickListener mHabitGoodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HealthHabitDetailInfo.HabitGood good =
                    (HealthHabitDetailInfo.HabitGood) v.getTag();
            if (good != null) {
                MobclickAgent.onEvent(
                        HealthHabitDetailInfoActivity.this,
                        "click_habit_detail_goods");
                AppConfig.Companion.getInstance().put(
                        "goods_detail_source",
                        "health_habit_goods_recommend");
                GoodsDetailActivity.comeOnBaby(activity, good.good_id);
            }
        }
    };

    /**
     * 获取近期某习惯的动态
     */
    private void requestLastHabitDynamic() {
        // Queries by habit name, not by id. A null response shows the no-record text in light gray
        // and hides the time.
        StatusApi.getLastHabitDynamic(mHabitName, new JsonCallback(this) {

            @Override
            public void ok(JSONObject node) {
                super.ok(node);
                if (node == null) {
                    tvLastRecord.setText("暂无记录");
                    tvLastRecord.setTextColor(getResources().getColor(R.color.light_gray));
                    tvRecordTime.setVisibility(View.GONE);
                } else {
                    showLastHabitDynamic(node);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, this);
    }

    /**
     * 全部记录，最新记录
     */
    private void showLastHabitDynamic(JSONObject node) {
        // count stays 0 when the key is absent, which gives "共 0 条记录  ".
        int count = 0;
        if (node.has("count")) {
            count = node.optInt("count");
        }
        tvAllRecords.setText(String.format("共 %d 条记录  ", count));

        // The post is read as a string and then parsed; a missing or unparsable post shows the
        // same placeholder as a null response.
        Post post = FastJsonUtils.fromJson(node.optString("post"), Post.class);
        if (post == null) {
            tvLastRecord.setText("暂无记录");
            tvLastRecord.setTextColor(getResources().getColor(R.color.light_gray));
            tvRecordTime.setVisibility(View.GONE);
        } else {
            // Dark gray text and a visible time undo the placeholder state that an earlier
            // response may have set.
            tvLastRecord.setTextColor(getResources().getColor(R.color.dark_gray));
            tvRecordTime.setVisibility(View.VISIBLE);
            initTimeAndBody(tvRecordTime, tvLastRecord, post);
        }
    }

    /**
     * created_at is parsed with yyyy-MM-dd'T'HH:mm:ss only to compare years. The shown time comes
     * from timezoneFormat: "MM-dd HH:mm" for a post from the current year, and "yyyy-MM-dd HH:mm"
     * otherwise.
     */
    private void initTimeAndBody(TextView time, TextView body, Post post) {
        Date nowDate = new Date();
        int nowYear = DateHelper.getYear(nowDate);

        Date postDate = DateHelper.parseFromString(post.created_at, "yyyy-MM-dd'T'HH:mm:ss");
        int postYear = DateHelper.getYear(postDate);

        if (nowYear == postYear) { //同一年
            time.setText(DateHelper.timezoneFormat(post.created_at, "MM-dd HH:mm"));
        } else {
            time.setText(DateHelper.timezoneFormat(post.created_at, "yyyy-MM-dd HH:mm"));
        }
        // The body text, with its links and show-more control, is filled by TimeLineUtility.
        TimeLineUtility.addLinksWithShowMore(body, post);
    }

    /**
     * 跳转到习惯打卡排行榜
     */
    private void JumpToHabitCheckInRankingActivity() {
        // runningDays falls back to 0 before the detail loads, so the ranking can still open from
        // the avatar area.
        int runningDays = 0;
        if (mHabitDetailInfo != null) {
            runningDays = mHabitDetailInfo.running_days;
        }
        MobclickAgent.onEvent(this, "click_habit_ranking_list");
        HealthHabitCheckInRankingActivity.start(activity, mHabitId, runningDays);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread by EventBus for each RefreshHabitStatisticsInfo event; it reloads
     * the whole detail, which redraws every section.
     */
    public void onEventMainThread(RefreshHabitStatisticsInfo event) {
        requestHabitDetailInfo();
    }

    /**
     * Launch entry point. It does nothing for a null context or an id below 1, so the screen only
     * opens with a positive id. The name, alias and type are passed through unchecked and set the
     * title in initData.
     */
    public static void comeOnBaby(Context context, int habitId, String habitName, String aliasName,
                                  String habitType) {
        if (context != null && habitId >= 1) {
            Intent i = new Intent(context, HealthHabitDetailInfoActivity.class);
            i.putExtra(EXTRA_HABIT_ID, habitId);
            i.putExtra(EXTRA_HABIT_NAME, habitName);
            i.putExtra(EXTRA_ALIAS_NAME, aliasName);
            i.putExtra(EXTRA_HABIT_TYPE, habitType);
            context.startActivity(i);
        }
    }
}

/*
 * Shows a check-in ranking list for one habit, with the signed-in user's own row pinned at the top
 * and the server's ranked users below it. onCreate reads the extras, sets up the list and fires
 * the first request while the refresh spinner shows. Each response rebuilds the shared
 * mRankingList in place. The adapter holds that same list, so a notify is enough to redraw it. The
 * adapter reads mHabitRanking from the activity to fill the first row. Pulling down to refresh
 * repeats the request.
 */
package com.veldatia.one.app.home.ui.activity.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.HealthHabitRanking;
import com.veldatia.one.model.User;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 习惯打卡排行页
 */

public class HealthHabitCheckInRankingActivity extends GestureActivity {

    /**
     * Extra keys written by start and read back in initData.
     */
    private static final String EXTRA_HABIT_ID = "extra_habit_id";
    private static final String EXTRA_HABIT_RUNNINGDAYS = "extra_habit_runningdays";

    @BindView(R.id.vertical_swipe_refresh_layout)
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @BindView(R.id.rv_habit_checkin_ranking)
    RecyclerView rvHabitCheckinRanking;

    /**
     * Shared with the adapter by reference. Index 0 is always myRanking, and index n is the user
     * ranked n.
     */
    private List<HealthHabitRanking.UserRanking> mRankingList = new ArrayList<>();
    private HealthHabitCheckInRankingActivity.HabitCheckInRankingAdapter mAdapter;
    /**
     * Built locally from the stored user and the passed-in day count, not from the server
     * response.
     */
    private HealthHabitRanking.UserRanking myRanking;
    private HealthHabitRanking mHabitRanking;
    private int mHabitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_checkin_ranking);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);

        initData();
        initView();
        requestRankingInfo();
    }

    private void initData() {
        myRanking = new HealthHabitRanking().new UserRanking();
        User mUser = UserRepository.getUser();
        if (mUser != null) {
            myRanking.avatar = mUser.avatar_url;
            myRanking.user_name = mUser.user_name;
        }
        // Defaults to 0 days and an id of -1 when the extras are absent. start never launches with
        // an id below 1.
        myRanking.running_days = getIntent().getIntExtra(EXTRA_HABIT_RUNNINGDAYS, 0);
        mHabitId = getIntent().getIntExtra(EXTRA_HABIT_ID, -1);
    }

    private void initView() {
        verticalSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.black));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHabitCheckinRanking.setLayoutManager(linearLayoutManager);

        // Posted so the spinner is switched on after the layout is attached; onFinish switches it
        // off again.
        verticalSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                verticalSwipeRefreshLayout.setRefreshing(true);
            }
        });

        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRankingInfo();
            }
        });
    }

    private void requestRankingInfo() {
        // A null body skips the update, but onFinish still clears the spinner.
        RecordApi.getHealthHabitRankings(this, mHabitId, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    showHabitRankingInfo(object);
                }
            }

            @Override
            public void onFinish() {
                // Guards against the view field being null when the callback arrives.
                if (verticalSwipeRefreshLayout != null) {
                    verticalSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void showHabitRankingInfo(JSONObject object) {
        mHabitRanking = FastJsonUtils.fromJson(object, HealthHabitRanking.class);
        // A null result returns before clearing, so the list shown earlier
        // stays. On a first load this leaves the page empty, without even the user's own row.
        if (mHabitRanking == null) {
            return;
        }

        // The user's row goes first, so with three server entries the list holds four rows and the
        // server's top user sits at index 1.
        mRankingList.clear();
        mRankingList.add(myRanking);
        if (!DataUtils.isEmpty(mHabitRanking.rankings)) {
            mRankingList.addAll(mHabitRanking.rankings);
        }
        // The adapter is created once, on the first usable response; later responses only notify
        // it.
        if (mAdapter == null) {
            mAdapter = new HealthHabitCheckInRankingActivity.HabitCheckInRankingAdapter(mRankingList);
            rvHabitCheckinRanking.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    public static void start(Context context, int habitId, int habitRunningDays) {
        // A null context or an id below 1 returns without opening anything.
        if (context == null || habitId < 1) {
            return;
        }
        Intent intent = new Intent(context, HealthHabitCheckInRankingActivity.class);
        intent.putExtra(EXTRA_HABIT_ID, habitId);
        intent.putExtra(EXTRA_HABIT_RUNNINGDAYS, habitRunningDays);
        context.startActivity(intent);
    }

    private class HabitCheckInRankingAdapter extends RecyclerView.Adapter<HealthHabitCheckInRankingActivity.ViewHolder> {

        private List<HealthHabitRanking.UserRanking> mDataList;

        private HabitCheckInRankingAdapter(List<HealthHabitRanking.UserRanking> dataList) {
            this.mDataList = dataList;
        }

        @Override
        public HealthHabitCheckInRankingActivity.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_habit_checkin_ranking, parent, false);
            return new HealthHabitCheckInRankingActivity.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HealthHabitCheckInRankingActivity.ViewHolder holder, int position) {
            // The visibility of every view is set in both branches, because a recycled holder
            // would otherwise keep state from the other kind of row.
            final HealthHabitRanking.UserRanking userRanking = mDataList.get(position);
            ImageLoaderProxy.load(activity, userRanking.avatar, R.drawable.img_default_avatar, holder.ivUserAvatar);
            holder.tvUserName.setText("" + userRanking.user_name);
            holder.tvUserContinueDay.setText(String.format("已坚持 %d 天", userRanking.running_days));
            holder.llRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tapped user's timeline, keyed by user name, for the pinned row
                    // too.
                    UserTimelineActivity.start(activity, userRanking.user_name);
                }
            });
            // Row 0 is the user's own row: no list number and no medal. It shows the rank from the
            // response instead.
            if (position == 0) {
                holder.tvUserRanking.setVisibility(View.GONE);
                if (mHabitRanking != null) {
                    // A rank of 1 to 1000 shows the number. Above 1000, for example 1500, it shows
                    // "暂未上榜". Zero or negative shows "暂无排名".
                    if (mHabitRanking.current_ranking > 0) {
                        if (mHabitRanking.current_ranking <= 1000) {
                            holder.tvMineNoRanking.setVisibility(View.GONE);
                            holder.llMyRanking.setVisibility(View.VISIBLE);
                            holder.tvMyRanking.setText("" + mHabitRanking.current_ranking);
                        } else {
                            holder.llMyRanking.setVisibility(View.GONE);
                            holder.tvMineNoRanking.setVisibility(View.VISIBLE);
                            holder.tvMineNoRanking.setText("暂未上榜");
                        }
                    } else {
                        holder.llMyRanking.setVisibility(View.GONE);
                        holder.tvMineNoRanking.setVisibility(View.VISIBLE);
                        holder.tvMineNoRanking.setText("暂无排名");
                    }
                }
                holder.ivMedals.setVisibility(View.GONE);
                holder.divider1.setVisibility(View.GONE);
                holder.divider2.setVisibility(View.VISIBLE);
                holder.divider3.setVisibility(View.VISIBLE);
                holder.dividerMargin.setVisibility(View.VISIBLE);

            } else {
                holder.tvUserRanking.setVisibility(View.VISIBLE);
                // The row index is the displayed rank, because the pinned row takes index 0.
                holder.tvUserRanking.setText("" + position);
                holder.llMyRanking.setVisibility(View.GONE);
                holder.tvMineNoRanking.setVisibility(View.GONE);
                holder.divider1.setVisibility(View.VISIBLE);
                holder.divider2.setVisibility(View.GONE);
                holder.divider3.setVisibility(View.GONE);
                holder.dividerMargin.setVisibility(View.GONE);
                // Positions 1, 2 and 3 get gold, silver and copper medals; later rows hide the
                // medal view.
                if (position == 1) {
                    holder.ivMedals.setVisibility(View.VISIBLE);
                    holder.ivMedals.setImageResource(R.drawable.ic_habit_gold);
                } else if (position == 2) {
                    holder.ivMedals.setVisibility(View.VISIBLE);
                    holder.ivMedals.setImageResource(R.drawable.ic_habit_silver);
                } else if (position == 3) {
                    holder.ivMedals.setVisibility(View.VISIBLE);
                    holder.ivMedals.setImageResource(R.drawable.ic_habit_copper);
                } else {
                    holder.ivMedals.setVisibility(View.GONE);
                }

                // The last row hides the inner divider and shows the bottom divider instead.
                // This branch is only reached for an index of 1 or more.
                if (position == mDataList.size() - 1) {
                    holder.divider1.setVisibility(View.GONE);
                    holder.divider2.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // At least 1 once data has loaded, because the user's row is always added.
            return mDataList.size();
        }
    }

    /**
     * Looks up each child view once per inflated row so that binding does no searching.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRootLayout;
        private LinearLayout llMyRanking;
        private TextView tvUserRanking;
        private ImageView ivUserAvatar;
        private TextView tvUserName;
        private TextView tvUserContinueDay;
        private ImageView ivMedals;
        private TextView tvMyRanking;
        private TextView tvMineNoRanking;
        private View divider1;
        private View divider2;
        private View divider3;
        private View dividerMargin;

        public ViewHolder(View itemView) {
            super(itemView);
            llRootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
            llMyRanking = (LinearLayout) itemView.findViewById(R.id.ll_my_ranking);
            tvUserRanking = (TextView) itemView.findViewById(R.id.tv_user_ranking);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvUserContinueDay = (TextView) itemView.findViewById(R.id.tv_user_continue_day);
            tvMyRanking = (TextView) itemView.findViewById(R.id.tv_my_ranking);
            tvMineNoRanking = (TextView) itemView.findViewById(R.id.tv_mine_no_ranking);
            ivUserAvatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            ivMedals = (ImageView) itemView.findViewById(R.id.iv_medals);
            divider1 = itemView.findViewById(R.id.divider_1);
            divider2 = itemView.findViewById(R.id.divider_2);
            divider3 = itemView.findViewById(R.id.divider_3);
            dividerMargin = itemView.findViewById(R.id.divider_margin);
        }
    }
}

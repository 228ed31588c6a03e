/*
 * Shows a leaderboard for one health habit. start puts the habit id and the caller's
 * consecutive-day count into the intent. onCreate binds the views, builds a row for the current
 * user from the stored user and those extras, then asks RecordApi for the habit's rankings. Each
 * successful response is parsed and written into mRankingList, the same list object the adapter
 * reads, so row 0 is the current user and the following rows are the server's rankings in the
 * order received. Pull-to-refresh repeats the request, and the spinner is cleared when each
 * request finishes.
 */
package com.veldatia.one.app.tools.health;

import android.annotation.SuppressLint;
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

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.User;
import com.veldatia.one.model.HealthHabitRanking;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HealthHabitCheckInRankingActivity extends BaseActivity {
    /**
     * Intent extra keys: start writes them and initData reads them back.
     */
    private static final String EXTRA_HABIT_ID = "extra_habit_id";
    private static final String EXTRA_HABIT_RUNNINGDAYS = "extra_habit_runningdays";
    @BindView(R.id.vertical_swipe_refresh_layout)
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @BindView(R.id.rv_habit_checkin_ranking)
    RecyclerView rvHabitCheckinRanking;

    private HabitCheckInRankingAdapter mAdapter;
    /**
     * The adapter holds this same list object, so refreshes clear and refill it in place rather
     * than replacing it.
     */
    private List<HealthHabitRanking.UserRanking> mRankingList = new ArrayList<>();
    /**
     * The current user's row is built locally. Name and avatar come from the stored user and the
     * day count from the launching intent; its rank number comes separately from
     * mHabitRanking.current_ranking.
     */
    private HealthHabitRanking.UserRanking myRanking;
    private HealthHabitRanking mHabitRanking;
    /**
     * Set to -1 when the intent has no id extra.
     */
    private int mHabitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_checkin_ranking);
        // Binding must come before initView, which uses the bound swipe layout and RecyclerView.
        ButterKnife.bind(this);
        // initData runs before requestRankingInfo because the request sends mHabitId.
        initData();
        initView();
        requestRankingInfo();
    }

    private void initData() {
        // UserRanking is an inner class, so it needs a HealthHabitRanking instance as its
        // enclosing object.
        myRanking = new HealthHabitRanking().new UserRanking();
        User user = UserRepository.getUser();
        if (null != user) {
            myRanking.avatar = user.avatar_url;
            myRanking.user_name = user.user_name;
        }
        myRanking.running_days = getIntent().getIntExtra(EXTRA_HABIT_RUNNINGDAYS, 0);
        mHabitId = getIntent().getIntExtra(EXTRA_HABIT_ID, -1);
    }

    private void initView() {
        this.verticalSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.black));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHabitCheckinRanking.setLayoutManager(manager);
        // Posted so the spinner is turned on from the layout's message queue instead of during
        // onCreate, showing that the first load is in progress.
        this.verticalSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                verticalSwipeRefreshLayout.setRefreshing(true);
            }
        });
        this.verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRankingInfo();
            }
        });
    }

    private void requestRankingInfo() {
        RecordApi.getHealthHabitRankings(this, mHabitId, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                // A null body leaves the current rows untouched; onFinish still stops the spinner.
                if (object == null) {
                    return;
                }
                showHabitRankingInfo(object);
            }

            @Override
            public void onFinish() {
                // The field can be null once unbind has cleared the bindings, so a late callback
                // must check it.
                if (verticalSwipeRefreshLayout != null) {
                    verticalSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void showHabitRankingInfo(JSONObject data){
        mHabitRanking = FastJsonUtils.fromJson(data, HealthHabitRanking.class);
        // If parsing fails, the rows from the previous load stay on screen.
        if (mHabitRanking == null) {
            return;
        }
        // Clearing first keeps a refresh from duplicating rows.
        mRankingList.clear();
        // The first row is the current user's own entry
        mRankingList.add(myRanking);
        if (!DataUtils.isEmpty(mHabitRanking.rankings)) {
            mRankingList.addAll(mHabitRanking.rankings);
        }
        // The adapter is created on the first successful load only; later loads reuse it and just
        // notify it of the change.
        if(mAdapter == null ){
            mAdapter = new HabitCheckInRankingAdapter(mRankingList);
            rvHabitCheckinRanking.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    public static void start(Context context, int habitId, int userContinueDay) {
        // A null context or a habit id below 1 starts nothing, so the activity only runs with an
        // id of 1 or more.
        if (context == null || habitId < 1) {
            return;
        }
        Intent intent = new Intent(context, HealthHabitCheckInRankingActivity.class);
        intent.putExtra(EXTRA_HABIT_ID, habitId);
        intent.putExtra(EXTRA_HABIT_RUNNINGDAYS, userContinueDay);
        context.startActivity(intent);
    }

    private class HabitCheckInRankingAdapter extends RecyclerView.Adapter<HealthHabitCheckInRankingActivity.ViewHolder> {

        private List<HealthHabitRanking.UserRanking> mDataList;

        private HabitCheckInRankingAdapter(List<HealthHabitRanking.UserRanking> list){
            // Keeps a reference to the caller's list, not a copy, so changes to mRankingList show
            // up after notifyDataSetChanged.
            mDataList = list;
        }
        @Override
        public HealthHabitCheckInRankingActivity.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_habit_checkin_ranking, viewGroup, false);
            return new HealthHabitCheckInRankingActivity.ViewHolder(view);
        }

        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void onBindViewHolder(final HealthHabitCheckInRankingActivity.ViewHolder viewHolder, int position) {
            final HealthHabitRanking.UserRanking userRanking = mDataList.get(position);
            ImageLoaderProxy.load(activity,userRanking.avatar,R.drawable.img_default_avatar,viewHolder.ivUserAvatar);
            viewHolder.tvUserName.setText(""+ userRanking.user_name);
            // The day count is formatted into the template, so 12 days shows as "已坚持 12 天".
            viewHolder.tvUserContinueDay.setText(String.format("已坚持 %d 天", userRanking.running_days));
            viewHolder.llRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Opens the tapped user's timeline by user name; this includes the current
                    // user's own row.
                    UserTimelineActivity.start(activity,userRanking.user_name);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Row 0 is the current user: the left-hand rank number is hidden and the user's server
            // rank appears in the side area instead.
            if(position == 0){
                viewHolder.tvUserRanking.setVisibility(View.GONE);
                if(mHabitRanking != null) {
                    // Three cases for current_ranking: 0 or less shows the "no ranking yet" text,
                    // 1 to 1000 shows the number (for example 37), and anything above 1000 (for
                    // example 1500) shows the "not on the list yet" text.
                    if(mHabitRanking.current_ranking <= 0){
                        viewHolder.llMyRanking.setVisibility(View.GONE);
                        viewHolder.tvMineNoRanking.setVisibility(View.VISIBLE);
                        viewHolder.tvMineNoRanking.setText("暂无排名");
                    }else if(mHabitRanking.current_ranking <= 1000){
                        viewHolder.tvMineNoRanking.setVisibility(View.GONE);
                        viewHolder.llMyRanking.setVisibility(View.VISIBLE);
                        viewHolder.tvMyRanking.setText(""+ mHabitRanking.current_ranking);
                    } else {
                        viewHolder.llMyRanking.setVisibility(View.GONE);
                        viewHolder.tvMineNoRanking.setVisibility(View.VISIBLE);
                        viewHolder.tvMineNoRanking.setText("暂未上榜");
                    }
                }
                // The self row never has a medal and uses the divider set that separates it from
                // the leaderboard.
                viewHolder.ivMedals.setVisibility(View.GONE);
                viewHolder.divider1.setVisibility(View.GONE);
                viewHolder.divider2.setVisibility(View.VISIBLE);
                viewHolder.divider3.setVisibility(View.VISIBLE);
                viewHolder.dividerMargin.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tvUserRanking.setVisibility(View.VISIBLE);
                // The shown rank equals the adapter position because row 0 is the current user, so
                // the server's first entry sits at position 1 and shows "1".
                viewHolder.tvUserRanking.setText("" + position);
                viewHolder.llMyRanking.setVisibility(View.GONE);
                viewHolder.tvMineNoRanking.setVisibility(View.GONE);
                viewHolder.divider1.setVisibility(View.VISIBLE);
                viewHolder.divider2.setVisibility(View.GONE);
                viewHolder.divider3.setVisibility(View.GONE);
                viewHolder.dividerMargin.setVisibility(View.GONE);
                // Only positions 1 to 3 get a medal; every other position hides it explicitly
                // because holders are reused.
                if(position == 1){
                    viewHolder.ivMedals.setVisibility(View.VISIBLE);
                    viewHolder.ivMedals.setImageResource(R.drawable.ic_habit_gold);
                }else if(position == 2){
                    viewHolder.ivMedals.setVisibility(View.VISIBLE);
                    viewHolder.ivMedals.setImageResource(R.drawable.ic_habit_silver);
                }else if(position == 3) {
                    viewHolder.ivMedals.setVisibility(View.VISIBLE);
                    viewHolder.ivMedals.setImageResource(R.drawable.ic_habit_copper);
                }else{
                    viewHolder.ivMedals.setVisibility(View.GONE);
                }
                // The last row swaps the inner divider for the bottom divider. With 5 rows,
                // position 4 takes this branch.
                if(position == (mDataList.size() -1)){
                    viewHolder.divider1.setVisibility(View.GONE);
                    viewHolder.divider2.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Looks up every item view once per inflated row. onBindViewHolder sets the visibilities in
     * both branches because a holder can be reused for the self row or for a ranked row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRootLayout, llMyRanking;
        private TextView tvUserRanking, tvUserName, tvUserContinueDay, tvMyRanking, tvMineNoRanking;
        private ImageView ivUserAvatar, ivMedals;
        private View divider1, divider2, divider3, dividerMargin;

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

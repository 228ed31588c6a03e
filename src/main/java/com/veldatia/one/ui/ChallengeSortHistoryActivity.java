/*
 * Shows a paged history ranking for one challenge, as either walking ranks or clock-out ranks,
 * chosen by the type ordinal in the intent. startMe packs the challenge and the type, and onCreate
 * binds the list. init then picks the adapter, wires pull-to-refresh and last-item paging, and
 * triggers the first refresh. loadData sends the request to one of two API calls, and
 * refreshWalkData or refreshClockOutData merges each reply into the list behind that adapter.
 * mPage, mCurrentPage and hasMore together decide which page is requested next and when paging
 * stops.
 */
package com.veldatia.one.ui;

import com.veldatia.core.app.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.model.chanllenge.ClockOutRank;
import com.veldatia.model.chanllenge.ClockOutRankData;
import com.veldatia.model.chanllenge.WalkChallengData;
import com.veldatia.model.chanllenge.WalkingRank;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.PunchRankAdapter;
import com.veldatia.one.ui.adapter.WalkChallengeHistoryAdapter;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.utils.FastJsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChallengeSortHistoryActivity extends BaseActivity {
    /**
     * Intent extra keys shared by startMe and init, so both sides must use the same names.
     */
    private static final String KEY_CHALLENGE = "KEY_CHALLENGE";
    private static final String KEY_TYPE = "KEY_TYPE";
    @InjectView(R.id.listview)
    PullToRefreshListView  mRefreshListView;
    private ListView                         mListView;
    private BaseChallenge                    mChallenge;
    private List<WalkingRank>                mWalkDatas;
    private List<ClockOutRank>               mClockDatas;
    /**
     * Next page to request. It starts at 1 and rises only when a page returns ranks, so it also
     * tells which page a reply belongs to.
     */
    private int                              mPage;
    /**
     * Page last started by the scroll listener. While mPage equals it, reaching the list end
     * starts nothing, so one scroll cannot request the same page twice.
     */
    private int                              mCurrentPage;
    /**
     * Cleared when a page comes back without ranks. loadData and both loaders check it, and a pull
     * refresh sets it again.
     */
    private boolean                          hasMore;
    private WalkChallengeHistoryAdapter      mWalkAdapter;
    private PunchRankAdapter                 mClockAdapter;
    private int                              mType;
    TextView headerText;

    public ChallengeSortHistoryActivity() {
        mWalkDatas = new ArrayList<WalkingRank>();
        mClockDatas = new ArrayList<ClockOutRank>();
        mPage = 1;
        mCurrentPage = 1;
        hasMore = true;
    }

    /**
     * A null challenge opens nothing. The type is sent as its ordinal, so reordering the Type
     * constants changes what init reads back.
     */
    public static void startMe(Context srcContext, BaseChallenge challenge, Type type) {
        if (challenge == null) {
            return;
        }
        Intent i = new Intent(srcContext, ChallengeSortHistoryActivity.class);
        i.putExtra(KEY_CHALLENGE, challenge);
        i.putExtra(KEY_TYPE, type.ordinal());
        srcContext.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.timeline_view);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // A missing type reads as -1. That is not the walking ordinal, so it falls to the
        // clock-out adapter below.
        mType = getIntent().getIntExtra(KEY_TYPE, -1);
        mChallenge = getIntent().getParcelableExtra(KEY_CHALLENGE);
        // Without a usable challenge the screen stays an empty list, with no adapter, listeners or
        // load set up.
        if (mChallenge == null || mChallenge.id < 0) {
            return;
        } else {
            mListView = mRefreshListView.getRefreshableView();
        }
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        addHeaderView(mRefreshListView.getRefreshableView());
        if (mType == Type.WalkingChallenge.ordinal()) {
            mWalkAdapter = new WalkChallengeHistoryAdapter(this, mWalkDatas);
            mListView.setAdapter(mWalkAdapter);
        } else {
            mClockAdapter = new PunchRankAdapter(this, mClockDatas);
            mListView.setAdapter(mClockAdapter);
        }
        this.mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull restarts from page 1 and turns paging back on. Any reply still pending
                // for a later page is then dropped by the requestedPage check.
                ChallengeSortHistoryActivity.this.mPage = 1;
                ChallengeSortHistoryActivity.this.mCurrentPage = ChallengeSortHistoryActivity.this.mPage;
                ChallengeSortHistoryActivity.this.hasMore = true;
                loadData();
            }
        });
        this.mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                // After page 1 loads, mPage is 2 and mCurrentPage is 1, so the first arrival at
                // the list end loads page 2 and sets mCurrentPage to 2. Later arrivals do nothing
                // until page 2's ranks raise mPage to 3.
                if (ChallengeSortHistoryActivity.this.mPage > ChallengeSortHistoryActivity.this.mCurrentPage) {
                    ChallengeSortHistoryActivity.this.mCurrentPage = ChallengeSortHistoryActivity.this.mPage;
                    loadData();
                }
            }
        });
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClockDatas == null || mClockDatas.size() == 0) return;
                // the first two rows are the refresh header and the text header
                if (position < 2) return;
                Intent intent = new Intent(ctx, UserTimelineActivity.class);
                // Position 2 is the first data row, so it maps to index 0 of mClockDatas.
                String nickname = mClockDatas.get(position - 2).user.nickname;
                intent.putExtra("nickname", nickname);
                startActivity(intent);
            }
        });
        // The first page is not loaded directly. After 500 ms the list enters its refreshing
        // state, which goes through the same refresh listener as a pull.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ChallengeSortHistoryActivity.this.mRefreshListView.setRefreshing();
            }
        }, 500);
    }


    private void addHeaderView(ListView lv) {
        View view = LayoutInflater.from(this).inflate(R
                .layout.item_challenge_history_text_view, null);
        headerText = (TextView) view.findViewById(R.id.tv_name);
        lv.addHeaderView(view);
    }

    /**
     * headerText exists only after addHeaderView has run in init.
     */
    private void updateHeaderText(String text) {
        headerText.setText(text);
    }

    private void loadData() {
        // Stops requests once the activity is finishing or the last page came back empty.
        if (isFinishing() || !hasMore) {
            return;
        }
        if (mType == Type.WalkingChallenge.ordinal()) {
            loadWalkingChallengeHistory();
        } else {
            loadClockOutChallengeHistory();
        }
    }

    private void loadWalkingChallengeHistory() {
        if ((mChallenge != null && mChallenge.id < 0) || !hasMore) {
            return;
        }

        // Records the page this request is for. If a pull refresh resets mPage before the reply
        // arrives, the reply is ignored instead of being merged into the new list.
        final int requestedPage = mPage;
        // Asks for 20 ranks per page of this challenge.
        ChallengeApi.getWalkingRanksHistory(mChallenge.id, mPage, 20, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A fixed header text is set first, and refreshWalkData replaces it when the reply
                // carries header_info.
                updateHeaderText("这里是历史排行的 头部信息，需要后端返回这些信息，然后展示");
                if (requestedPage == mPage) {
                    refreshWalkData(object);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh indicator once the callback finishes.
                mRefreshListView.onRefreshComplete();
            }
        });
    }

    private void loadClockOutChallengeHistory() {
        if ((mChallenge != null && mChallenge.id < 0) || !hasMore) {
            return;
        }
        // Same guard against stale replies as in the walking loader.
        final int requestedPage = mPage;
        ChallengeApi.getClockOutsRanksHistory(mChallenge.id, mPage, 20, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (requestedPage == mPage) {
                    refreshClockOutData(object);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshListView.onRefreshComplete();
            }
        });
    }

    private void refreshWalkData(JSONObject object) {
        // Page 1 replaces the list, so old rows are cleared before the reply is parsed. Later
        // pages append.
        if (mPage == 1) {
            mWalkDatas.clear();
        }
        WalkChallengData walkChallengData = FastJsonUtils.fromJson(object, WalkChallengData.class);
        if (walkChallengData != null) {
            if (!TextUtils.isEmpty(walkChallengData.header_info)) {
                updateHeaderText(walkChallengData.header_info);
            }
            if (mPage == 1) {
                WalkingRank walkingRank = walkChallengData.mine;
                // When mine is missing on page 1, only the ranks are shown.
                if (walkingRank != null) {
                    mWalkAdapter.setMineRank(walkingRank.rank);
                    // The user's own entry always goes to the adapter as the mine rank. It is also
                    // pinned at index 0 when its rank is 0 or above 3: rank 7 is pinned, rank 2 is
                    // not.
                    if (walkingRank.rank > 3 || walkingRank.rank == 0) {
                        mWalkDatas.add(0, walkingRank);
                    }
                }
            }
            List<WalkingRank> ranks = walkChallengData.ranks;
            // An empty or missing ranks list ends paging and leaves mPage unchanged. Otherwise
            // mPage advances, so the scroll listener can ask for the next page.
            if (ranks == null || ranks.size() <= 0) {
                hasMore = false;
            } else {
                mWalkDatas.addAll(ranks);
                ++this.mPage;
            }
        }
        // Runs even when parsing returned null, so a cleared page 1 still redraws as empty.
        mWalkAdapter.notifyDataSetChanged();
    }

    private void refreshClockOutData(JSONObject object) {
        if (mPage == 1) {
            mClockDatas.clear();
        }
        ClockOutRankData clockOutRankData = FastJsonUtils.fromJson(object, ClockOutRankData.class);
        // A null parse still redraws, which shows an empty list after a page-1 clear.
        if (clockOutRankData == null) {
            mClockAdapter.notifyDataSetChanged();
            return;
        }
        if (!TextUtils.isEmpty(clockOutRankData.header_info)) {
            updateHeaderText(clockOutRankData.header_info);
        }

        // Unlike the walking list, the user's rank is not passed to the adapter, and the entry is
        // only pinned.
        if (mPage == 1) {
            ClockOutRank challengeResoult = clockOutRankData.mine;
            // When mine is missing on page 1, only the ranks are shown.
            // The user's own row is pinned on top only for rank 0 or a rank above 3.
            if (challengeResoult != null && (challengeResoult.rank > 3 || challengeResoult.rank == 0)) {
                mClockDatas.add(0, challengeResoult);
            }
        }
        List<ClockOutRank> clockOutRanks = clockOutRankData.ranks;
        // Same paging rule as in refreshWalkData: no ranks ends paging, and any ranks advance
        // mPage.
        if (clockOutRanks == null || clockOutRanks.size() <= 0) {
            hasMore = false;
        } else {
            mClockDatas.addAll(clockOutRanks);
            ++this.mPage;
        }
        mClockAdapter.notifyDataSetChanged();
    }

    /**
     * Only the ordinal travels in the intent, so the order of these constants is part of the
     * contract with startMe callers.
     */
    public static enum Type {
        WalkingChallenge,
        ClockOutChallenge
    }
}

/*
 * Shows one challenge's ranking as a paged list with pull-to-refresh and load-more when the last
 * item becomes visible. A refresh resets paging to page 1 and calls loadData, which asks
 * ChallengeApi for 20 entries of page mPage. refreshData parses the reply, puts the user's own
 * entry first on page 1 unless it is already among the first three ranks, appends the ranks and
 * advances the page. The listeners and the callback share mPage, mCurrentPage and hasMore to
 * decide whether another page may be fetched and whether a reply is still current.
 */
package com.veldatia.one.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.model.chanllenge.ClockOutRank;
import com.veldatia.model.chanllenge.ClockOutRankData;
import com.veldatia.myview.ViewPagerHeaderScroll.delegate.AbsListViewDelegate;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.PunchRankAdapter;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.utils.FastJsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PunchRankFragment extends BaseChallegeFragment {
    @InjectView(R.id.listview)
    PullToRefreshListView mPullRefreshListView;
    ListView listView;

    /**
     * mPage is the next page to request and advances only after a non-empty reply. mCurrentPage is
     * the page last requested by refresh or by load-more.
     */
    private int mPage        = 1;
    private int mCurrentPage = 1;

    private List<ClockOutRank>     mClockOutRanks = new ArrayList<>();
    private PunchRankAdapter       mPunchRankAdapter;
    private AbsListViewDelegate    mListViewDelegate = new AbsListViewDelegate();
    /**
     * Cleared by an empty reply, which stops further requests until the next refresh sets it true
     * again.
     */
    private boolean                hasMore = true;
    /**
     * While this is null or its id is negative, loadData only ends the refresh indicator.
     */
    private BaseChallenge          mBaseChallenge;

    public static PunchRankFragment newInstance(BaseChallenge baseChallenge) {
        PunchRankFragment fragment = new PunchRankFragment();
        fragment.mBaseChallenge = baseChallenge;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_punch_rank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = mPullRefreshListView.getRefreshableView();

        mPunchRankAdapter = new PunchRankAdapter(getActivity(), mClockOutRanks);
        listView.setAdapter(mPunchRankAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets all paging state, so loadData fetches page 1, and refreshData clears the
                // list and re-adds the user's own entry.
                mPage = 1;
                mCurrentPage = mPage;
                hasMore = true;
                loadData();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase
                .OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // This holds only after a reply has advanced mPage. It stops repeated last-item
                // events from requesting the same page twice, e.g. mPage 3 and mCurrentPage 2
                // fetches page 3 once.
                if (mPage > mCurrentPage) {
                    mCurrentPage = mPage;
                    loadData();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are ignored, and position p maps to list entry p - 2. For
                // example, position 2 opens the timeline of the entry at index 0.
                if (mClockOutRanks == null || mClockOutRanks.size() == 0 || position < 2) {
                    return;
                }
                Intent intent = new Intent(getActivity(), UserTimelineActivity.class);
                intent.putExtra("nickname", mClockOutRanks.get(position - 2).user.nickname);
                startActivity(intent);
            }
        });

        /* 添加头部 */
        listView.addHeaderView(getHeaderView());
    }

    /**
     * 排行榜头部
     */
    private View getHeaderView() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_punch_rank, null);
        return header;
    }

    private void loadData() {
        // Ending the refresh here also covers load-more after the last page, because no callback
        // will arrive to end it.
        if (mBaseChallenge == null || mBaseChallenge.id < 0 || (!hasMore)) {
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        // Captured so that a reply can be matched against the page that was current when it was
        // sent.
        final int requestedPage = mPage;
        ChallengeApi.getClockOutsRanks(mBaseChallenge.id, mPage, 20, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Drops stale replies. If a refresh resets mPage to 1 while page 3 is in flight,
                // requestedPage 3 no longer equals 1 and that reply is ignored.
                if (requestedPage == mPage) {
                    refreshData(object);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh indicator even when ok discarded the reply as stale.
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private void refreshData(JSONObject object) {
        if (mPage == 1) {
            mClockOutRanks.clear();
        }
        ClockOutRankData clockOutRankData = FastJsonUtils.fromJson(object, ClockOutRankData.class);
        if (clockOutRankData != null) {
            ClockOutRank minePost = null;
            // minePost stays null on later pages, so the top-three check below runs only for page
            // 1.
            if (mPage == 1) {
                minePost = clockOutRankData.mine;
                if (minePost != null) {
                    mClockOutRanks.add(0, minePost);
                }
            }
            List<ClockOutRank> rankPosts = clockOutRankData.ranks;
            // 如果我的排名是前3名，那么更新mClockOutRanks
            if (rankPosts != null && rankPosts.size() > 0 && minePost != null) {
                for (int i = 0; i < rankPosts.size(); i++) {
                    // Example: the user's rank is 2 and the first ranks are 1, 2, 3. At i = 1 the
                    // adapter is told rank 2 and the list is cleared, removing the separate mine
                    // row before the ranks are appended.
                    if (i <= 2 && rankPosts.get(i).rank == minePost.rank) {
                        mPunchRankAdapter.setMyRank(minePost.rank);
                        mClockOutRanks.clear();
                        break;
                    }
                }
            }
            if (rankPosts != null && rankPosts.size() > 0) {
                mClockOutRanks.addAll(rankPosts);
                // Advancing mPage makes mPage greater than mCurrentPage, which lets the next
                // last-item event load the following page.
                mPage++;
            } else {
                hasMore = false;
            }
            mPunchRankAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "排行";
    }

    @Override
    public void firstLoad() {
        // Records an analytics event each time the ranking tab first loads.
        MobclickAgent.onEvent(getActivity(), "challenge_viewCheckRank");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires the refresh listener, so the first page loads after the 500 ms delay.
                mPullRefreshListView.setRefreshing();
                isFirstLoad = false;
            }
        }, 500);
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Checks drags against the inner ListView taken in onActivityCreated.
        return mListViewDelegate.isViewBeingDragged(event, listView);
    }

}

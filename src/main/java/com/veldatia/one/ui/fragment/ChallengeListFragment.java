/*
 * Lists challenges in one of two modes chosen by the isHistory argument: all challenges, fetched
 * in numbered pages of 20, or history challenges, fetched with one request. A pull calls
 * pullToRefresh and reaching the last row calls pullToloadMore. Both set mIsLoadingData and pick
 * the request by mode, and each callback's onFinish clears the flag and the spinner. Replies are
 * parsed into AllChallenges, marked with joined state and written into mDatas, which the adapter
 * displays. Tapping a row opens that challenge through BaseChallengeActivity.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.AllChallenges;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.BaseChallengeActivity;
import com.veldatia.one.ui.adapter.ChallengeListAdapter;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.WheelUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 挑战列表的 Fragment（全部挑战或历史挑战）
 */
public class ChallengeListFragment extends BaseFragment {
    private List<BaseChallenge> mDatas          = new ArrayList<>();
    private PullToRefreshListView mRefreshListView;
    private ChallengeListAdapter  mAdapter;
    /**
     * Last page number the server returned; load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * Page count from the last reply; load-more stops once page reaches it.
     */
    private int totalPage  = 1;
    private boolean isHistory;
    /**
     * Blocks overlapping requests; it is set before each request and cleared in onFinish.
     */
    private boolean mIsLoadingData;

    public static ChallengeListFragment newInstance(boolean isHistory) {
        ChallengeListFragment fragment = new ChallengeListFragment();
        Bundle params = new Bundle();
        params.putBoolean("isHistory", isHistory);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the flag stored by newInstance, so getArguments must not be null here.
        isHistory = getArguments().getBoolean("isHistory");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.timeline_view, container, false);
        mRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before loadData, because the delayed refresh fires the listener that init
        // registers.
        init();
        loadData();
    }

    private void loadData() {
        // Only the all-challenges mode refreshes itself after 500 ms; the history mode waits for
        // pull() or a user pull.
        if (!isHistory) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListView.setRefreshing();
                }
            }, 500);
        }
    }

    private void init() {
        ListView mListView = mRefreshListView.getRefreshableView();
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefresh();
            }
        });
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase
                .OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullToloadMore();
            }
        });
        mListView.setOnItemClickListener(new ChallengeItemClickListener());
        mAdapter = new ChallengeListAdapter(getActivity(), mDatas, isHistory);
        mRefreshListView.setAdapter(mAdapter);
    }

    /**
     * Lets the host start a refresh from outside, with the same half-second delay.
     */
    public void pull() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshListView.setRefreshing();
            }
        }, 500);
    }

    public void pullToRefresh() {
        if (getActivity() == null || isDetached() || mIsLoadingData) return;
        mIsLoadingData = true;
        // A refresh always asks for page 1; the reply then sets page from its own field.
        page = 1;
        if (isHistory) {
            getHistoryChallenges(false);
        } else {
            getAllChallenges(false);
        }
    }

    public void pullToloadMore() {
        if (getActivity() == null || isDetached() || mIsLoadingData) return;
        // Example: after page 3 of 3 has loaded, page equals totalPage and no request is sent.
        if (page >= totalPage) {
            return;
        }
        mIsLoadingData = true;
        if (isHistory) {
            getHistoryChallenges(true);
        } else {
            getAllChallenges(true);
        }
    }

    public void getAllChallenges(final boolean isLoadMore) {
        // Load-more asks for the page after the current one, so page 2 becomes a request for 3; a
        // refresh asks for page, already reset to 1.
        ChallengeApi.getChallenges(isLoadMore ? page + 1 : page, 20, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                AllChallenges allChallenges = FastJsonUtils.fromJson(object, AllChallenges.class);
                // An empty or unparsable reply returns early, so a refresh keeps the old rows and
                // the page counters do not move.
                if (allChallenges == null || allChallenges.challenges == null
                        || allChallenges.challenges.isEmpty()) {
                    return;
                }
                handleJoinedState(allChallenges);
                if (!isLoadMore) {
                    mDatas.clear();
                }
                // Page and total are taken from the reply rather than incremented locally, so they
                // match what the server sent.
                page = allChallenges.page;
                totalPage = allChallenges.total_pages;
                mDatas.addAll(allChallenges.challenges);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The flag is cleared here rather than in ok, so requests are let through again
                // even after ok returns early.
                mIsLoadingData = false;
                mRefreshListView.onRefreshComplete();
            }
        });
    }


    /**
     * Sets isJoined on each challenge whose id appears in joined and leaves the rest unchanged.
     * Callers pass only replies whose challenges list is non-null and not empty.
     */
    public void handleJoinedState(AllChallenges allChallenges) {
        if (allChallenges == null || allChallenges.joined == null) return;
        for (BaseChallenge challenge : allChallenges.challenges) {
            if (challenge == null) continue;
            for (int id : allChallenges.joined) {
                if (challenge.id == id) {
                    challenge.isJoined = true;
                    // One match is enough, so the loop moves on to the next challenge.
                    break;
                }
            }
        }
    }

    public void getHistoryChallenges(boolean isLoadMore) {
        // The history request sends no page, so isLoadMore only decides whether the list is
        // cleared. Only the page the reply returns can be fetched, so load-more stops after it.
        ChallengeApi.getChallengeHistory(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
                mIsLoadingData = false;
                mRefreshListView.onRefreshComplete();
            }

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                AllChallenges allChallenges = FastJsonUtils.fromJson(object, AllChallenges.class);
                if (allChallenges == null || allChallenges.challenges == null
                        || allChallenges.challenges.isEmpty()) {
                    return;
                }
                handleJoinedState(allChallenges);
                if (!isLoadMore) {
                    mDatas.clear();
                }
                page = allChallenges.page;
                totalPage = allChallenges.page;
                mDatas.addAll(allChallenges.challenges);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Ignores taps after detach, without an activity or in quick succession; otherwise it opens
     * the tapped challenge.
     */
    private class ChallengeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isDetached()) return;
            if (getActivity() == null) return;
            if (WheelUtils.isFastDoubleClick()) {
                return;
            }
            BaseChallengeActivity.startChallenge(getActivity(), (BaseChallenge) parent
                    .getAdapter().getItem(position));
        }
    }
}

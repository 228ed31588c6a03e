/*
 * Shows a paged ranking of walking challenge entries in a pull-to-refresh list, and sets the host
 * activity's bottom button from the challenge's join and binding state. A pull either loads the
 * first page of ranks from ChallengeApi directly, or, when the stored template equals
 * KEY_LE_DONG_LI, first fetches LeDongLi steps, uploads them and then reloads. Reaching the last
 * item fetches the next page. The refresh listener reads mChallenge.template without a null check,
 * so setChallenge is expected before any pull.
 */
package com.veldatia.one.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.model.chanllenge.WalkChallengData;
import com.veldatia.model.chanllenge.WalkingRank;
import com.veldatia.myview.ViewPagerHeaderScroll.delegate.AbsListViewDelegate;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.ui.BaseChallengeActivity;
import com.veldatia.one.ui.ChallengeSortHistoryActivity;
import com.veldatia.one.ui.adapter.WalkingSortAdapter;
import com.veldatia.utility.SportDataBindHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.utils.LeDongLiHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WalkingSortFragment extends BaseChallegeFragment {

    String                      mTitle;
    PullToRefreshListView       mRefreshListView;
    WalkingSortAdapter          mAdapter;
    View.OnClickListener        mBottomClickListener;
    BaseChallenge               mChallenge;
    /**
     * Set when a rank request starts and cleared in its onFinish, so overlapping pulls and
     * last-item events are dropped instead of sending duplicate requests.
     */
    boolean                     mIsLoadingData;
    ListView                    mListView;
    private AbsListViewDelegate listViewDelegate     = new AbsListViewDelegate();
    List<WalkingRank>           mDatas               = new ArrayList<>();
    /**
     * Page the server last reported as loaded; starts at 1, is reset to 1 on refresh, and is
     * overwritten from each non-empty response.
     */
    int                         page                 = 1;
    /**
     * Page size sent with every rank request.
     */
    int                         pre_page             = 20;
    /**
     * Page count from the last non-empty response; load-more stops once page reaches it.
     */
    int                         totalPage            = 1;

    //===============================================================================================

    @Override
    public CharSequence getTitle(Resources resources) {
        // Falls back to a fixed default label when no title argument was given.
        return TextUtils.isEmpty(mTitle) ? "排行" : mTitle;
    }

    /**
     * Left empty; the first load is started from onActivityCreated through initLoad instead.
     */
    @Override
    public void firstLoad() {

    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Lets the enclosing header-scrolling container ask whether the list itself, rather than
        // the header, is taking the drag.
        return listViewDelegate.isViewBeingDragged(event, mListView);
    }

    @Override
    public void refreshBaseView() {
        super.refreshBaseView();
        // Bottom button states: joined with no stored template shows a bind-data prompt wired to
        // mBottomClickListener, joined with a stored template hides the button, and not joined
        // shows a join prompt. Nothing changes until both the challenge and the listener are set.
        if (mChallenge != null && mBottomClickListener != null && getActivity() != null) {
            final String template = SportDataBindHelper.getString(mChallenge.template);
            BaseChallengeActivity activity = (BaseChallengeActivity) getActivity();
            if (activity != null) {
                if (mChallenge.isJoined) {
                    if (TextUtils.isEmpty(template)) {
                        activity.setBottomTextView("绑定运动数据");
                        activity.setBottomTextClick(mBottomClickListener);
                    } else {
                        activity.setBottomTextGone();
                    }
                } else {
                    activity.setBottomTextClick(mBottomClickListener);
                    activity.setBottomTextView("我要参加挑战");
                }

            }
        }
    }

    public static WalkingSortFragment newInstance(String title) {
        WalkingSortFragment fragment = new WalkingSortFragment();
        Bundle extras = new Bundle();
        extras.putString("title", title);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the title placed by newInstance, so the fragment is expected to be created through
        // it.
        mTitle = getArguments().getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_list_view, container, false);
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs first so that the refresh listener exists when initLoad triggers it. The
        // automatic load happens only when no sport template is stored or the user has not joined;
        // a joined user with a bound template gets no automatic load here.
        init();
        if (mChallenge != null) {
            final String templete = SportDataBindHelper.getString(mChallenge.template);
            if (TextUtils.isEmpty(templete) || !mChallenge.isJoined) {
                initLoad();
            }
        }
    }

    private void init() {
        mListView = mRefreshListView.getRefreshableView();
        // The header is added before setAdapter, which ListView on older platform versions
        // requires.
        addHeaderView("今日计步排行", mRefreshListView.getRefreshableView());
        mAdapter = new WalkingSortAdapter(getActivity(), mDatas, mChallenge);
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                final String templete = SportDataBindHelper.getString(mChallenge.template);
                // A stored KEY_LE_DONG_LI template means the steps come from LeDongLi: they are
                // fetched and uploaded first, and the upload's success then calls pullToRefresh.
                if ("KEY_LE_DONG_LI".equals(templete)) {
                    loadLeDongLiData();
                } else {
                    pullToRefresh();
                }
            }
        });
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullToloadMore();
            }
        });

    }

    public void initLoad() {
        if (mRefreshListView != null) {
            // The Handler binds to the calling thread's looper, which is the main thread here.
            // After 500 ms, setRefreshing fires the refresh listener registered in init, so the
            // first load runs through the same path as a manual pull.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListView.setRefreshing();
                }
            }, 500);
        }
    }

    private void pullToRefresh() {
        if (getActivity() == null || isDetached()) {
            return;
        }

        if (mIsLoadingData) {
            return;
        }
        mIsLoadingData = true;
        // A refresh always restarts from page 1, and its response clears and replaces mDatas.
        page = 1;
        loadWalkingRankData(false);
    }

    private void pullToloadMore() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mIsLoadingData) {
            return;
        }
        // Example: with page 1 and totalPage 3, this requests page 2 and then page 3; once page
        // equals 3, no request is sent.
        if (page < totalPage) {
            mIsLoadingData = true;
            loadWalkingRankData(true);
        }
    }

    /**
     * @param isLoadMore 是否是触底加载
     */
    private void loadWalkingRankData(final boolean isLoadMore) {
        // Load-more asks for page + 1 without changing page; page only advances when the
        // response's page is stored, so a failed request retries the same page next time.
        ChallengeApi.getWalkingRanks(mChallenge.id, isLoadMore ? page + 1 : page, pre_page, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                WalkChallengData walkChallengData = FastJsonUtils.fromJson(object, WalkChallengData.class);
                // An empty or unparsable response leaves mDatas, page and totalPage untouched, so
                // a refresh that returns no ranks keeps the old list on screen.
                if (walkChallengData == null || walkChallengData.ranks == null || walkChallengData.ranks.size() == 0) {
                    return;
                }
                page = walkChallengData.page;
                totalPage = walkChallengData.total_pages;
                if (!isLoadMore) {
                    mDatas.clear();
                }
                mDatas.addAll(walkChallengData.ranks);
                //非触底加载且自己的排名不在前三位（或没有排名）时，把自己的排行插入到首位
                if (!isLoadMore && walkChallengData.mine != null && (walkChallengData.mine.rank > 3 ||
                        walkChallengData.mine.rank == 0)) {
                    // Example: mine.rank 7 puts the user's entry at index 0, ahead of rank 1;
                    // mine.rank 2 inserts nothing.
                    mDatas.add(0, walkChallengData.mine);
                }
                if (walkChallengData.mine != null) {
                    // The adapter receives the user's rank even when the entry was not inserted,
                    // and on load-more pages too.
                    mAdapter.setMineRank(walkChallengData.mine.rank);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the loading flag and the spinner are reset
                // whatever the outcome.
                mIsLoadingData = false;
                refreshComplete();
            }
        });
    }

    private void addHeaderView(String title, ListView listView) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_challenge_notice_view, null);
        listView.addHeaderView(headerView);
        TextView tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_name.setText(title);
        headerView.findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChallengeSortHistoryActivity.startMe(getActivity(), mChallenge,
                        ChallengeSortHistoryActivity.Type.WalkingChallenge);
            }
        });
    }

    public void setBottomClickListener(View.OnClickListener bottomClickListener) {
        mBottomClickListener = bottomClickListener;
    }

    public void setChallenge(BaseChallenge challenge) {
        mChallenge = challenge;
    }

    //===============================================================================================
    // 乐动力的步数数据
    //===============================================================================================

    private void loadLeDongLiData() {
        LeDongLiHelper.LoadLeDongLiSteps(getActivity(), new LeDongLiHelper.CallBack() {
            @Override
            public void onSuccess(int steps) {
                // Records the binding only after the steps were read, so the template check in the
                // refresh listener keeps choosing this path on later pulls.
                SportDataBindHelper.putString(mChallenge.template, "KEY_LE_DONG_LI");
                uploadSportStep(steps, "ledongli");
            }

            @Override
            public void onFailed(String errors) {
                Helper.showToast(errors);
                // Nothing was requested from the server, so only the spinner is stopped;
                // mIsLoadingData is never set on this path.
                refreshComplete();
            }
        });
    }

    private void uploadSportStep(int steps, String dataSource) {
        if (mChallenge == null || getActivity() == null) return;

        // Body shape: {"walking": {"steps": n}, "data_source": dataSource}.
        JsonParams stepParams = new JsonParams();
        JsonParams walkingParams = new JsonParams();
        stepParams.put("steps", steps);
        walkingParams.put("walking", stepParams);
        walkingParams.put("data_source", dataSource);
        ChallengeApi.uploadWalkingSteps(mChallenge.id, walkingParams, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A successful upload reloads the ranking from page 1 so that the new step count
                // shows.
                pullToRefresh();
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                Helper.showLong(message);
                refreshComplete();
            }
        });
    }

    private void refreshComplete() {
        // Covers the case where no view has been created yet.
        if (mRefreshListView != null) {
            mRefreshListView.onRefreshComplete();
        }
    }
}

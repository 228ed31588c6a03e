/*
 * Shows one club's post timeline, hot or recent, as a page in a view pager with a scrolling
 * header. Posts live in three lists: pinned mTopPosts, regular mNomPosts, and mPosts, which is the
 * top posts followed by the regular ones; the adapter displays mPosts, and handlePosts rebuilds it
 * after each response. init shows cached posts first. Pull-to-refresh fetches the first page and
 * rewrites the cache, and reaching the last item fetches older posts starting from mPreviousId.
 * mIsLoadingData allows one request at a time, and the scroll listener reports changes of
 * direction to an OnScrollUpListener.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.api.StatusApi;
import com.veldatia.model.ClubPost;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.myview.ViewPagerHeaderScroll.delegate.AbsListViewDelegate;
import com.veldatia.one.widgets.ViewPagerHeaderScroll.fragment.BaseViewPagerFragment;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.TimeLineAdapter;
import com.veldatia.status.CommentListActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TimeLineFragment extends BaseViewPagerFragment {
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_CLUB_ID = "KEY_CLUB_ID";
    @InjectView(R.id.listview)
    PullToRefreshListView mRefreshLayout;
    private OnScrollUpListener onScrollUpListener;
    private ListView mListView;

    private TimeLineAdapter mAdapter;
    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<Post> mPosts = new ArrayList<>();
    private List<Post> mTopPosts = new ArrayList<>();
    private List<Post> mNomPosts = new ArrayList<>();
    private String mType;
    private int mClubId;
    /**
     * Id of the last post in the most recent regular page, taken before disabled posts are
     * removed; 0 means no page has been seen yet, and loadMoreData then does nothing.
     */
    private int mPreviousId;
    /**
     * Set before each request and cleared in handlePosts or in fail; a pull while it is set only
     * ends the spinner.
     */
    private boolean mIsLoadingData = false;

    private AbsListViewDelegate mAbsListViewDelegate = new AbsListViewDelegate();

    /**
     * Each constant's string is sent to StatusApi as the type and is part of the cache key.
     */
    public enum Type {
        HOT("hot"), RECENT("recent");
        private String type;

        Type(String type) {
            this.type = type;
        }
    }

    public static TimeLineFragment newInstance(Type type, int id) {
        TimeLineFragment fragment = new TimeLineFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type.type);
        args.putInt(KEY_CLUB_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getString(KEY_TYPE);
            mClubId = arguments.getInt(KEY_CLUB_ID);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved values replace the ones onAttach read from the arguments.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getString(KEY_TYPE);
            mClubId = savedInstanceState.getInt(KEY_CLUB_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the recent page refreshes by itself; the hot page waits for the user to pull.
        if (mType.equals(Type.RECENT.type)) {
            pullToRefresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putString(KEY_TYPE, mType);
        outState.putInt(KEY_CLUB_ID, mClubId);
        super.onSaveInstanceState(outState);
    }

    public void init() {
        initRefreshLayout();
        // The key joins type and club id, e.g. type "recent" and club 12 give
        // "circle_timelinerecent12". Cached posts also go into mTopPosts or mNomPosts, so the
        // first refresh replaces them and loading more keeps them.
        String cache = mCache.getAsString("circle_timeline" + mType + mClubId);
        List<Post> posts = Post.parsePosts(cache);
        if (posts != null && posts.size() > 0) {
            mPosts.addAll(posts);
            for (Post post : posts) {
                if (post.isTop) {
                    mTopPosts.add(post);
                } else {
                    mNomPosts.add(post);
                }
            }
            // mPreviousId comes from the last cached post, so loading more can continue from the
            // cache before any refresh has finished.
            mPreviousId = mPosts.get(mPosts.size() - 1).id;
        }
        mAdapter = new TimeLineAdapter(getActivity(), mPosts, mNomPosts);
        mRefreshLayout.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        mListView = mRefreshLayout.getRefreshableView();
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initLoadData();
            }
        });
        mRefreshLayout.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMoreData();
            }
        });
        mRefreshLayout.setOnScrollListener(new OnScrollListener());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                // position is offset by one because the pull-to-refresh list puts a header row at
                // position 0, so row 1 maps to mPosts[0].
                intent.putExtra("post_id", mPosts.get(position - 1).id);
                TimeLineFragment.this.startActivity(intent);
            }
        });
    }

    private void loadMoreData() {
        // Skips the request when the fragment has no activity, is detached, or already has a
        // request running.
        if (getActivity() == null || isDetached() || mIsLoadingData) {
            return;
        }
        // No older-page cursor is known yet, so there is nothing to page from.
        if (mPreviousId == 0) {
            return;
        }
        mIsLoadingData = true;
        // On success handlePosts clears mIsLoadingData; on failure the fail override clears it.
        StatusApi.getClubPostsPrevious(getActivity(), mClubId, mType, mPreviousId, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                handlePosts(false, object);
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                mIsLoadingData = false;
            }
        });
    }

    private void initLoadData() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        // A refresh started while another load runs stops the spinner at once instead of leaving
        // it spinning.
        if (mIsLoadingData) {
            mRefreshLayout.onRefreshComplete();
            return;
        }
        if (mType.equals(Type.RECENT.type)) {
            MobclickAgent.onEvent(getActivity(), "club_viewStatus");
        } else {
            MobclickAgent.onEvent(getActivity(), "club_viewHotStatus");
        }
        mIsLoadingData = true;
        StatusApi.getClubPosts(getActivity(), mClubId, mType, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                handlePosts(true, object);
                // The cache is written only when there are posts, so an empty result keeps the
                // previous cache.
                if (mPosts.size() > 0) {
                    mCache.put("circle_timeline" + mType + mClubId, new Gson().toJson(mPosts));
                }
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                mIsLoadingData = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull spinner after either success or failure.
                mRefreshLayout.onRefreshComplete();
            }
        });
    }

    public void pullToRefresh() {
        if (mRefreshLayout != null) {
            // Waits 500 ms, then calls setRefreshing, which shows the spinner and starts the
            // refresh through the listener set in initRefreshLayout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing();
                }
            }, 500);
        }
    }

    /**
     * Flags every returned top post as isTop. A refresh replaces mTopPosts and a load-more appends
     * to it; when no top posts come back, a refresh drops the old ones and a load-more keeps them.
     */
    private void handleTopPosts(boolean isRefresh, ClubPost result) {
        if (result.top_posts == null || result.top_posts.size() == 0) {
            if (isRefresh) {
                mPosts.removeAll(mTopPosts);
                mTopPosts.clear();
            }
            return;
        }
        for (int i = 0; i < result.top_posts.size(); i++) {
            Post post = result.top_posts.get(i);
            post.isTop = true;
        }
        if (isRefresh) {
            mTopPosts.clear();
            mTopPosts.addAll(0, result.top_posts);
        } else {
            mTopPosts.addAll(result.top_posts);
        }
    }

    private void handleNomPosts(boolean isRefresh, ClubPost result) {
        if (result.posts != null && result.posts.size() != 0) {
            // The cursor comes from the last raw post, before removeDisablePost, so paging goes on
            // even if that post is filtered out. An empty page leaves both the cursor and
            // mNomPosts as they were.
            Post post = result.posts.get(result.posts.size() - 1);
            mPreviousId = post.id;
            List<Post> posts = Post.removeDisablePost(result.posts);
            if (isRefresh) {
                mNomPosts.clear();
                mNomPosts.addAll(0, posts);
            } else {
                mNomPosts.addAll(posts);
            }
        }
    }

    private void handlePosts(boolean isRefresh, JSONObject object) {
        // The flag is cleared first, so even a detached fragment or a null response frees the next
        // load.
        mIsLoadingData = false;
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (object != null) {
            ClubPost result = ClubPost.parse(object);
            if (result != null) {
                handleTopPosts(isRefresh, result);
                handleNomPosts(isRefresh, result);
                // The list is rebuilt with pins first: 2 top posts and 20 regular posts give 22
                // rows with the 2 pinned ones at the top.
                mPosts.clear();
                mPosts.addAll(mTopPosts);
                mPosts.addAll(mNomPosts);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private class OnScrollListener implements AbsListView.OnScrollListener {
        float mScrollY;
        boolean mIsScrollUp;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int newScrollY = getListViewScrollY();
            // With the first row in view the offset counts as 0, so being back at the top always
            // reads as the smallest offset.
            if (firstVisibleItem == 0) {
                newScrollY = 0;
            }
            if (newScrollY == mScrollY) {
                return;
            }
            // A larger offset than last time means the content moved up; an equal offset returns
            // early and changes nothing.
            if (newScrollY > mScrollY) {
                scrollUp(true);
                mIsScrollUp = true;
            } else if (newScrollY < mScrollY) {
                scrollUp(false);
                mIsScrollUp = false;
            }
            mScrollY = newScrollY;
        }

        private int getListViewScrollY() {
            int scrollY = 0;
            View c = mListView.getChildAt(0);
            if (c != null) {
                // Estimates the offset by treating every row as the same height as the first
                // visible one: position 3, height 100 and top -40 give 3*100 + 40 = 340.
                scrollY = mListView.getFirstVisiblePosition() * c.getHeight() - c.getTop();
            }
            return scrollY;
        }

        private void scrollUp(boolean isScrollUp) {
            // Reports only a change of direction, because mIsScrollUp still holds the previous
            // direction when this runs. It starts as false, so a first move down reports nothing.
            if (mIsScrollUp != isScrollUp && onScrollUpListener != null) {
                onScrollUpListener.onScrollUp(isScrollUp);
            }
        }
    }

    public interface OnScrollUpListener {
        void onScrollUp(boolean isScrollUp);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lists are emptied and the list view and adapter are dropped when detaching, so a later
        // onViewCreated builds them again from the cache.
        mTopPosts.clear();
        mNomPosts.clear();
        mPosts.clear();
        mListView = null;
        mAdapter = null;
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Passes the event and the inner list view to the delegate; after onDetach mListView is
        // null.
        return mAbsListViewDelegate.isViewBeingDragged(event, mListView);
    }

    public void setOnScrollUpListener(OnScrollUpListener onScrollUpListener) {
        this.onScrollUpListener = onScrollUpListener;
    }
}

/*
 * Shows a challenge's discussion posts in a pull-to-refresh list that pages by cursor. A pull or a
 * "post_success" EventBus event runs initLoadData, which resets the cursor and replaces the list.
 * Reaching the last row runs loadMoreData, which sends the id of the last loaded post and appends
 * the reply. Both requests feed handlerData, which parses and filters the posts, updates postList
 * and moves the cursor. Injection in onCreateView must come before initView, and the EventBus
 * registration made in onViewCreated is undone in onDestroyView.
 */
package com.veldatia.one.ui.fragment;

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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.myview.ViewPagerHeaderScroll.delegate.AbsListViewDelegate;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.BaseChallengeActivity;
import com.veldatia.one.ui.StatusPostTextActivity;
import com.veldatia.one.ui.adapter.ChallengeDiscussAdapter;
import com.veldatia.utils.Helper;
import com.veldatia.utils.WheelUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChallengeDiscussFragment extends BaseChallegeFragment {
    private ChallengeDiscussAdapter adapter;

    /**
     * Stays -1 when no arguments are set; the post button only acts when the id is above zero.
     */
    private int challengId = -1;

    @InjectView(R.id.listview)
    PullToRefreshListView refreshLayout;
    /**
     * Inner list of refreshLayout, taken in initView and used only for drag detection.
     */
    ListView              listView;

    private AbsListViewDelegate listViewDelegate = new AbsListViewDelegate();
    private List<Post> postList = new ArrayList<>();
    /**
     * Paging cursor: the id of the last post in postList, or 0 for a fresh load. For example, if
     * the list ends with post 870, the next load-more request passes 870.
     */
    private int previousId;

    /**
     * The id goes into the arguments so onViewCreated can read it back, including after the
     * fragment is recreated.
     */
    public static ChallengeDiscussFragment newInstance(int challengId) {
        ChallengeDiscussFragment fragment = new ChallengeDiscussFragment();
        Bundle args = new Bundle();
        args.putInt("challenge_id", challengId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge_discuss, container, false);
        // Must run before initView, which dereferences the injected refreshLayout.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            challengId = getArguments().getInt("challenge_id");
        }
        initView();
        // Paired with the unregister in onDestroyView, so a destroyed view receives no
        // post_success events.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        listView = refreshLayout.getRefreshableView();
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initLoadData();
            }
        });
        refreshLayout.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMoreData();
            }
        });
        adapter = new ChallengeDiscussAdapter(getActivity(), postList);
        refreshLayout.setAdapter(adapter);
    }

    /**
     * Requests the posts after previousId and passes the reply to handlerData without clearing the
     * list.
     */
    private void loadMoreData() {
        ChallengeApi.getChallengePosts(challengId, previousId, getActivity(), new JsonCallback
                (getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                handlerData(object, false);
            }

            @Override
            public void finishWithMock(JSONObject object) {
                super.finishWithMock(object);
            }
        });
    }

    private void initLoadData() {
        // Reset before the request so the call sends 0 and the reply replaces postList instead of
        // extending it.
        previousId = 0;
        ChallengeApi.getChallengePosts(challengId, previousId, getActivity(), new JsonCallback
                (getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                handlerData(object, true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the refresh spinner once the call ends; refreshLayout is null if the view
                // was destroyed and reset meanwhile.
                if (refreshLayout != null) refreshLayout.onRefreshComplete();
            }

            @Override
            public void finishWithMock(JSONObject object) {
                super.finishWithMock(object);
            }
        });
    }

    private void handlerData(JSONObject object, boolean isRefresh) {
        // A reply can arrive after the fragment has left its activity; in that case nothing is
        // touched.
        if (isDetached() || getActivity() == null) return;
        if (object != null) {
            // The list is cleared only after a non-null reply, so a refresh with a null reply
            // object keeps the old posts.
            if (isRefresh) postList.clear();
            String posts = object.optString("posts");
            ArrayList<Post> list = Post.parsePosts(posts);
            // The parsed list passes through Post.removeDisablePost before it is added; a null
            // result adds nothing.
            list = Post.removeDisablePost(list);
            if (list != null) postList.addAll(list);
            // The cursor moves to the last post's id; if the list stays empty, previousId keeps
            // its old value.
            if (postList != null && postList.size() > 0) {
                Post last = postList.get(postList.size() - 1);
                previousId = last.id;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "讨论";
    }

    @Override
    public void firstLoad() {
        if (refreshLayout != null) {
            // Delayed half a second and then rechecked, because the view can be reset in between.
            // setRefreshing shows the refreshing state, which the library reports to the listener
            // set in initView, so this starts initLoadData.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) refreshLayout.setRefreshing();
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshBaseView() {
        super.refreshBaseView();
        if (getActivity() == null) return;
        // Requires the host to be a BaseChallengeActivity; the cast fails otherwise.
        final BaseChallengeActivity activity = (BaseChallengeActivity) getActivity();
        activity.setBottomTextWithDrawable("发动态", R.drawable.ic_add_post);
        activity.setBottomTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap that comes too quickly, so the composer is not opened twice.
                if (WheelUtils.isFastDoubleClick()) {
                    return;
                }
                if (getActivity() != null && challengId > 0) {
                    BaseChallengeActivity challengeActivity = (BaseChallengeActivity) getActivity();
                    BaseChallenge challenge = challengeActivity.getChallenge();
                    // Posting is allowed when the challenge has open discussion or the user has
                    // joined it; otherwise a toast is shown instead.
                    if (challenge.open_discuss || challenge.isJoined) {
                        StatusPostTextActivity.startChallengePost(activity, challengId);
                    } else {
                        Helper.showToast(R.string.can_not_discuss);
                    }
                }
            }
        });
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Delegates to AbsListViewDelegate with the inner list taken in initView.
        return listViewDelegate.isViewBeingDragged(event, listView);
    }

    public void onEvent(String string) {
        if (TextUtils.equals(string, "post_success")) {
            initLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets refreshLayout to null, which the delayed runnable and the refresh callback check
        // for.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }
}

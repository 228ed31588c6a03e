/*
 * Lists a challenge's members under a header that shows the member count, in a pull-to-refresh
 * list paged by page number. A pull runs initLoadData, which resets the paging state and bumps
 * loadGeneration before asking for page 1. Reaching the last row runs loadMoreData, which asks for
 * the next page only when no load is running, more members remain and no refresh is in progress.
 * Both replies go to handlerData, which updates userList, hasMore and the header text. Tapping a
 * member opens that member's timeline by nickname.
 */
package com.veldatia.one.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.api.ChallengeApi;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.myview.ViewPagerHeaderScroll.delegate.AbsListViewDelegate;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.SimpleBaseAdapter;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChallengerFragment extends BaseChallegeFragment {
    private ChanllengerAdapter chanllengerAdapter;

    /**
     * Read from the challenge_id argument; it stays 0 if no arguments were set.
     */
    private int challengerId;


    @InjectView(R.id.listview)
    PullToRefreshListView refreshLayout;
    ListView              listView;

    private AbsListViewDelegate listViewDelegate = new AbsListViewDelegate();

    private List<StatusUser> userList = new ArrayList<>();
    /**
     * Kept between replies, so the header shows the last known count when a reply object is null.
     */
    private int memberCount;
    private TextView headerTv;

    /**
     * Number of the last loaded page, starting at 1.
     */
    private int page = 1;
    private int perPage = 20;
    private boolean isLoadingMore;
    /**
     * Becomes false once a reply brings fewer than perPage users, and blocks load-more until the
     * next refresh.
     */
    private boolean hasMore = true;
    /**
     * Incremented by each refresh; a load-more reply whose captured value no longer matches is
     * ignored.
     */
    private int loadGeneration;

    public static ChallengerFragment newInstance(int challengId) {
        ChallengerFragment challengerFragment = new ChallengerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("challenge_id", challengId);
        challengerFragment.setArguments(bundle);
        return challengerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenger, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            challengerId = getArguments().getInt("challenge_id");
        }
        initView();
        // Runs after initView, so addHeaderView comes before setAdapter, as ListView on older
        // Android versions requires.
        chanllengerAdapter = new ChanllengerAdapter(getActivity(), userList);
        refreshLayout.setAdapter(chanllengerAdapter);
    }

    private void initView() {
        listView = refreshLayout.getRefreshableView();
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_challenger,
                null);
        headerTv = (TextView) headerView.findViewById(R.id.header_challenger_tv);
        listView.addHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initLoadData();
            }
        });
        refreshLayout.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener
                () {
            @Override
            public void onLastItemVisible() {
                loadMoreData();
            }
        });

        refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDetached() || getActivity() == null) return;
                // Nothing to open while the list is empty.
                if (userList == null || userList.size() <= 0) return;
                // The header was added without data, so getItem returns null for its row and the
                // null check below skips it.
                StatusUser user = (StatusUser) parent.getAdapter().getItem(position);
                if (user != null) {
                    startActivity(new Intent(getActivity(),
                            UserTimelineActivity.class).putExtra("nickname", user.nickname));
                }
            }
        });
    }

    private void loadMoreData() {
        // Raised only when the reply arrives. A short reply marks the last page.
        if (isLoadingMore || !hasMore || refreshLayout == null || refreshLayout.isRefreshing()) return;
        isLoadingMore = true;
        // Captures the generation, so a refresh that starts before this reply arrives makes the
        // reply stale.
        final int requestGeneration = loadGeneration;
        // Example: with page 2 this asks for 3; page stays 2 if the reply object is null.
        final int nextPage = page + 1;
        ChallengeApi.getChallengeMembers(challengerId, nextPage, perPage, getActivity(),
                new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // A refresh started meanwhile has already reset the list and the paging;
                        // applying this page would append it to the new list.
                        if (requestGeneration != loadGeneration) return;
                        if (object != null) page = nextPage;
                        handlerData(object, false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // After a refresh, initLoadData has already reset isLoadingMore, and the
                        // flag may now belong to a newer request, so a stale request leaves it
                        // alone.
                        if (requestGeneration == loadGeneration) isLoadingMore = false;
                    }
                });
    }

    private void initLoadData() {
        page = 1;
        // Invalidates any load-more request still in flight.
        loadGeneration++;
        // Cleared here so a stale load-more cannot keep blocking paging after the refresh.
        isLoadingMore = false;
        hasMore = true;
        ChallengeApi.getChallengeMembers(challengerId, page, perPage, getActivity(), new
                JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        handlerData(object, true);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // refreshLayout is null if the view was destroyed and reset before the
                        // reply arrived.
                        if (refreshLayout != null) refreshLayout.onRefreshComplete();
                    }
                });
    }

    private void handlerData(JSONObject object, boolean isRefresh) {
        // A reply can arrive after the fragment has left its activity; then only the header line
        // below runs.
        if (isDetached() || getActivity() == null) return;
        if (object != null) {
            memberCount = object.optInt("members_count");
            String members = object.optString("members");
            // The list is cleared only once a reply object exists, so a refresh with a null reply
            // keeps the current rows.
            if (isRefresh) userList.clear();
            int received = 0;
            if (!TextUtils.isEmpty(members)) {
                List<StatusUser> users = StatusUser.parseUsers(members);
                userList.addAll(users);
                received = users.size();
            }
            // Example: with perPage 20, a reply with 20 users keeps hasMore true and one with 13
            // sets it false; an empty members string counts as 0.
            hasMore = received >= perPage;
            chanllengerAdapter.notifyDataSetChanged();
        }
        // Runs even for a null reply object, showing the stored memberCount.
        headerTv.setText("已有" + memberCount + "人报名");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "挑战者";
    }

    @Override
    public void firstLoad() {
        if (refreshLayout != null) {
            // Delayed half a second and then rechecked, because the view can be reset in between;
            // the refresh listener then runs initLoadData.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) refreshLayout.setRefreshing();
                }
            }, 500);
        }
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        return listViewDelegate.isViewBeingDragged(event, listView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls refreshLayout, which the delayed runnable in firstLoad and the refresh callback
        // check for.
        ButterKnife.reset(this);
    }

    /**
     * Fills each row with the member's avatar, loaded by the shared ImageLoader instance, and
     * nickname.
     */
    private class ChanllengerAdapter extends SimpleBaseAdapter<StatusUser> {
        ImageLoader imageLoader = ImageLoader.getInstance();

        public ChanllengerAdapter(Context context, List<StatusUser> data) {
            super(context, data);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_challenger;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            CircleImageView circleImageView = (CircleImageView) holder.getView(R.id
                    .challenger_thumd);
            TextView nameTv = (TextView) holder.getView(R.id.challenger_name);

            ImageView view = (ImageView) holder.getView(R.id.iv_mine);

            StatusUser statusUser = (StatusUser) getItem(position);
            // A null item leaves the row's views as they were.
            if (statusUser != null) {
                imageLoader.displayImage(statusUser.avatar_url, circleImageView, ImageLoaderOptions
                        .avatar());
                nameTv.setText(statusUser.nickname);
            }
            return convertView;
        }
    }
}

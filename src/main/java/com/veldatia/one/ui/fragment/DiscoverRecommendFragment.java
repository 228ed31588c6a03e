/*
 * Builds the recommend page of the discover section: a looping banner pager, four shortcut
 * entries, and three vertical lists (health channels, hot events, recommended users) inside a
 * ScrollView. A skeleton placeholder covers the content until requestData gets a parsed response.
 * requestData then refills the banner list in place, caps each list at its limit and toggles its
 * "show more" state. Data is requested on view creation, on first visibility, on swipe and through
 * onRefresh. The view registers with EventBus while it exists so follow-state changes update the
 * matching recommended user row.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.LazyInitFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.community.ui.activity.HotTopicActivity;
import com.veldatia.one.app.community.ui.activity.LoseWeightKnowledgeActivity;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.belnofen.common_library.model.other.DiscoverRecommend;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.ui.SuccessStoryActivity;
import com.veldatia.one.ui.adapter.BannerPagerAdapter;
import com.veldatia.one.ui.adapter.HealthChannelAdapter;
import com.veldatia.one.ui.adapter.HotRecActivityAdapter;
import com.veldatia.one.ui.adapter.ViewBinder.RecommendUserLabelSearchViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.RecommendUserRefreshViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.UserRecommendViewBinder;
import com.veldatia.one.ui.inter.IRefreshAndScrollHandle;
import com.veldatia.one.widgets.BannerView;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

/**
 * 发现 - 推荐
 */
public class DiscoverRecommendFragment extends LazyInitFragment implements IRefreshAndScrollHandle {
    /**
     * If a list has at least its limit of entries, only the first limit entries are shown and
     * show-more is switched on. With limit 3, five users show three; two users show both without
     * show-more.
     */
    private static final int RECOMMEND_USER_SIZE_SHOW_LIMIT = 3;
    private static final int HOT_ACTIVITY_SIZE_SHOW_LIMIT = 3;
    /**
     * Example: exactly 7 channels shows all 7 with show-more on, while 6 channels shows all 6 with
     * it off.
     */
    private static final int HEALTH_CHANNEL_SIZE_SHOW_LIMIT = 7;
    private VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mLayoutRootView;
    private BannerView mBannerView;
    /**
     * Handed to BannerPagerAdapter in initView; requestData clears and refills this same list,
     * then notifies that adapter.
     */
    private List<DiscoverRecommend.BannerData> bannerShowcases = new ArrayList<>();
    private BannerPagerAdapter mShopBannerAdapter;
    private RecyclerView mRcvActivity;
    private RecyclerView mRcvRecommend;
    private HotRecActivityAdapter mHotActivityAdapter;
    private HealthChannelAdapter mHealthChannelAdapter;

    private RecyclerView mRcvUserRecommend;
    private MultiTypeAdapter mUserRecommendAdapter = new MultiTypeAdapter();
    /**
     * Holds, in order, a label header item, up to RECOMMEND_USER_SIZE_SHOW_LIMIT users and a
     * refresh footer item, built together in requestData.
     */
    private Items mRecommendUsersItems = new Items();
    private SkeletonScreen skeletonScreen;
    private ScrollView mScrollView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_recommend, container, false);
        initView(view);
        requestData();
        // Paired with the unregister in onDestroyView, so events are received only while this view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (VerticalSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primary_green_color));
        mScrollView = (ScrollView) view.findViewById(R.id.scrollview);
        mLayoutRootView = (LinearLayout) view.findViewById(R.id.layout_root);
        mBannerView = (BannerView) view.findViewById(R.id.banner_view);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        // Child fragment manager because each banner page is its own CourseBannerImageFragment
        // nested in this fragment.
        mShopBannerAdapter = new BannerPagerAdapter(getChildFragmentManager(), bannerShowcases);
        mBannerView.setAdapter(mShopBannerAdapter);
        mBannerView.setBannerHeight(750, 250);

        initIconEntranceView(view);
        initRecycleView(view);

        // Hidden in requestData only when the response parses into non-null data; otherwise the
        // placeholder stays over mLayoutRootView.
        skeletonScreen = Skeleton.bind(mLayoutRootView)
                .load(R.layout.activity_discover_recommend_skeleton)
                .show();
    }


    private void initIconEntranceView(View view) {
        TextView tvKnowledge = (TextView) view.findViewById(R.id.tv_knowledge);
        TextView tvStory = (TextView) view.findViewById(R.id.tv_story);
        TextView tvService = (TextView) view.findViewById(R.id.tv_service);
        TextView tvTopic = (TextView) view.findViewById(R.id.tv_topic);
        tvKnowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "click_discover_knowledge");
                startActivity(new Intent(getContext(), LoseWeightKnowledgeActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvStory.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "click_discover_story");
                SuccessStoryActivity.comeOn(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "click_discover_nice");
                BrowserActivity.comeOnBaby(getActivity(), "Nice服务", BooheeClient.build("nice").getWebURL
                        ("/api/v1/contracts.html"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "click_discover_topic");
                HotTopicActivity.start(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initRecycleView(View view) {
        mRcvActivity = (RecyclerView) view.findViewById(R.id.rv_activity);
        mRcvRecommend = (RecyclerView) view.findViewById(R.id.rv_rec);
        mRcvUserRecommend = (RecyclerView) view.findViewById(R.id.rv_user_recommend);
        mHotActivityAdapter = new HotRecActivityAdapter(getContext());
        // Vertical scrolling is disabled so the list does not scroll inside the outer ScrollView,
        // which does all the scrolling for the page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvActivity.setLayoutManager(linearLayoutManager);
        mRcvActivity.setAdapter(mHotActivityAdapter);

        mHealthChannelAdapter = new HealthChannelAdapter(getContext());
        LinearLayoutManager linearManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvRecommend.setLayoutManager(linearManager);
        mRcvRecommend.setAdapter(mHealthChannelAdapter);

        // Each item class in mRecommendUsersItems is mapped to its binder, so the header, user
        // rows and footer can share one adapter.
        mUserRecommendAdapter.register(RecommendUserLabelSearchViewBinder.RecommendUserLabel.class,
                new RecommendUserLabelSearchViewBinder());
        mUserRecommendAdapter.register(StatusUser.class, new UserRecommendViewBinder());
        mUserRecommendAdapter.register(RecommendUserRefreshViewBinder.RecommendUserRefresh.class,
                new RecommendUserRefreshViewBinder());
        // The adapter field outlives the view, so this call binds it to whatever list the field
        // now holds; after onDestroyView installs a fresh Items, the next view creation reconnects
        // them here.
        mUserRecommendAdapter.setItems(mRecommendUsersItems);

        LinearLayoutManager userLinearManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvUserRecommend.setLayoutManager(userLinearManager);
        mRcvUserRecommend.setAdapter(mUserRecommendAdapter);

    }

    private void requestData() {
        StatusApi.getDiscoverRecommendData(getContext(), new JsonCallback(getContext()) {
            @Override
            public void ok(JSONObject object) {
                // The response can arrive after the fragment has left its activity; updating views
                // or adapters then is skipped.
                if (object != null && getActivity() != null && !isDetached() && isAdded()) {
                    DiscoverRecommend data = FastJsonUtils.fromJson(object, DiscoverRecommend.class);
                    if (data != null) {
                        // An empty or missing slider list keeps the banners already shown instead
                        // of clearing them.
                        if (!DataUtils.isEmpty(data.getSliders())) {
                            bannerShowcases.clear();
                            bannerShowcases.addAll(data.getSliders());
                            mShopBannerAdapter.notifyDataSetChanged();
                        }
                        skeletonScreen.hide();

                        if (!DataUtils.isEmpty(data.getGrasses())) {
                            mRcvRecommend.setVisibility(View.VISIBLE);
                            if (data.getGrasses().size() >= HEALTH_CHANNEL_SIZE_SHOW_LIMIT) {
                                mHealthChannelAdapter.setShowMore(true);
                                // subList(0, limit) is a view of the response list, handed to the
                                // adapter's replace.
                                mHealthChannelAdapter.replace(data.getGrasses().subList(0, HEALTH_CHANNEL_SIZE_SHOW_LIMIT));
                            } else {
                                mHealthChannelAdapter.setShowMore(false);
                                mHealthChannelAdapter.replace(data.getGrasses());
                            }
                        } else {
                            // An empty channel list hides the whole section, unlike the banner,
                            // which keeps old content.
                            mRcvRecommend.setVisibility(View.GONE);
                        }

                        if (!DataUtils.isEmpty(data.getHot_events())) {
                            mRcvActivity.setVisibility(View.VISIBLE);
                            if (data.getHot_events().size() >= HOT_ACTIVITY_SIZE_SHOW_LIMIT) {
                                mHotActivityAdapter.setShowMore(true);
                                mHotActivityAdapter.replace(data.getHot_events().subList(0, HOT_ACTIVITY_SIZE_SHOW_LIMIT));
                            } else {
                                mHotActivityAdapter.setShowMore(false);
                                mHotActivityAdapter.replace(data.getHot_events());
                            }

                        } else {
                            mRcvActivity.setVisibility(View.GONE);
                        }

                        // With no users in the response, the previous items and row stay as they
                        // were.
                        if (!DataUtils.isEmpty(data.getShow_users())) {
                            mRecommendUsersItems.clear();
                            // Example: five users produce label + 3 users + refresh footer, five
                            // items in all.
                            mRecommendUsersItems.add(new RecommendUserLabelSearchViewBinder.RecommendUserLabel());
                            if (data.getShow_users().size() >= RECOMMEND_USER_SIZE_SHOW_LIMIT) {
                                mRecommendUsersItems.addAll(data.getShow_users().subList(0,
                                        RECOMMEND_USER_SIZE_SHOW_LIMIT));
                            } else {
                                mRecommendUsersItems.addAll(data.getShow_users());
                            }
                            mRecommendUsersItems.add(new RecommendUserRefreshViewBinder.RecommendUserRefresh());
                            mUserRecommendAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the spinner started by either a swipe or onRefresh once the request
                // finishes.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Called by LazyInitFragment the first time the page becomes visible; this is a second
        // request in addition to the one from onCreateView.
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBannerView != null) {
            // The banner auto-scrolls only between onResume and onStop, so it does not animate
            // while the page is not shown.
            mBannerView.startLoop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBannerView != null) {
            mBannerView.stopLoop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fresh lists are installed so the adapters created by the next onCreateView start from
        // empty collections instead of the old content.
        if (bannerShowcases != null) {
            bannerShowcases.clear();
            bannerShowcases = new ArrayList<>();
        }
        if (mRecommendUsersItems != null) {
            mRecommendUsersItems.clear();
            mRecommendUsersItems = new Items();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * setRefreshing(true) shows the indicator without firing the swipe listener, so requestData is
     * called directly. Nothing happens until the view has been created.
     */
    @Override
    public void onRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            requestData();
        }
    }

    @Override
    public void onScrollTop() {
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, 0);
        }
    }


    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Only the
     * first user with a matching id is updated, and the method returns after refreshing that
     * single row at its current position in the list.
     */
    public void onEventMainThread(UserFollowingStatusChangeEvent e) {
        if (e == null) {
            return;
        }
        // Nothing to update before any users have loaded or after onDestroyView has replaced the
        // list.
        if (DataUtils.isEmpty(mRecommendUsersItems)) {
            return;
        }
        for (Object model : mRecommendUsersItems) {
            if (model instanceof StatusUser) {
                StatusUser item = (StatusUser) model;
                if (item.id == e.userId) {
                    item.following = e.following;
                    mUserRecommendAdapter.notifyItemChanged(mRecommendUsersItems.indexOf(item));
                    return;
                }
            }
        }
    }
}

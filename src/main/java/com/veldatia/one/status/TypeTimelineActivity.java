/*
 * Shows a paged timeline of posts for one channel, with a banner carousel as the list header. The
 * caller opens it with a channel name and id, which onCreate stores before the base creation runs.
 * loadData wraps the channel request in an Observable. Each response refills the banner list that
 * the header's pager adapter shares, emits one page of post view models, and completes from the
 * request's finish callback. Resume and stop start and stop the banner loop and the list player
 * together.
 */
package com.veldatia.one.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.model.other.DiscoverRecommend;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.ui.adapter.BannerPagerAdapter;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.widgets.BannerView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class TypeTimelineActivity extends RecyclerViewActivity {

    private BannerView mBannerView;
    private static final String PARAMS_GROUPS_TYPE_NAME = "params_groups_type_name";
    private static final String PARAMS_GROUPS_TYPE_ID = "params_groups_type_id";
    private String          mGroupsTypeName;
    private long            mTypeID;
    private List<DiscoverRecommend.BannerData>       bannerDataList = new ArrayList<>();
    private BannerPagerAdapter     bannerPagerAdapter;
    private ListPlayHelper         listPlayHelper;

    /**
     * Does nothing when the context is null or the name is empty, so the screen never opens
     * without a title. The id is passed as given, and 0 is also what onCreate falls back to when
     * the extra is absent.
     */
    public static void start(Context context, String groupsTypeName, long typeId) {
        if (null == context || TextUtil.isEmpty(groupsTypeName)) {
            return;
        }
        Intent intent = new Intent(context, TypeTimelineActivity.class);
        intent.putExtra(PARAMS_GROUPS_TYPE_NAME, groupsTypeName);
        intent.putExtra(PARAMS_GROUPS_TYPE_ID, typeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so both fields are already set for any
        // overridden hook that the base creation runs.
        mGroupsTypeName = getIntent().getStringExtra(PARAMS_GROUPS_TYPE_NAME);
        mTypeID = getIntent().getLongExtra(PARAMS_GROUPS_TYPE_ID, 0);
        super.onCreate(savedInstanceState);
        setTitle(mGroupsTypeName);
    }

    @Override
    protected Observable<DataWithPage> loadData(final int currentPage) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                // Page 1 sends -1. Later pages send the id of the last item now in the list as a
                // cursor: a list ending in a post with id 512 sends 512 for the next page.
                long lastId = -1;
                if (currentPage > 1) {
                    // The cast assumes the last list item is a PostViewModel, which holds while
                    // initAdapter registers only that type.
                    PostViewModel lastPostVM = (PostViewModel) getItems().get(getItems().size() - 1);
                    lastId = lastPostVM != null ? lastPostVM.baseVM.id : -1;
                }
                StatusApi.getChannelDetails(activity, mTypeID, lastId, new JsonCallback(activity) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        if (null != object) {
                            try {
                                String banner = object.optString("banners");
                                // Banners are replaced only when the response carries a non-empty
                                // "banners" value, so otherwise the current carousel stays. The
                                // list is cleared and refilled in place because the pager adapter
                                // holds this same list object.
                                if (!TextUtils.isEmpty(banner)) {
                                    bannerDataList.clear();
                                    bannerDataList.addAll(FastJsonUtils.parseList(banner, DiscoverRecommend.BannerData.class));
                                    mBannerView.setBannerHeight(750, 250);
                                    bannerPagerAdapter.notifyDataSetChanged();
                                }
                                // getJSONArray throws when "posts" is missing, which lands in the
                                // catch below, so no page is emitted for that response.
                                JSONArray postsArray = object.getJSONArray("posts");
                                // Disabled posts are dropped before wrapping, so a page can hold
                                // fewer items than the response listed.
                                List<Post> posts = Post.removeDisablePost(Post.parsePosts(postsArray.toString()));
                                List<PostViewModel> viewModels = new ArrayList<>();
                                for (int i = 0; i < posts.size(); i++) {
                                    PostViewModel viewModel = new PostViewModel(posts.get(i), "belong_ui_timeline_type");
                                    viewModels.add(viewModel);
                                }
                                DataWithPage dataPage = new DataWithPage();
                                dataPage.dataList = new Items();
                                dataPage.dataList.addAll(viewModels);
                                // With the total set to Integer.MAX_VALUE, the page count itself
                                // never marks a last page.
                                dataPage.totalPage = Integer.MAX_VALUE;
                                // The response can arrive after the subscriber has unsubscribed,
                                // so emission is guarded.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(dataPage);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completion is sent here rather than in ok, so it also follows a response
                        // for which ok emitted no page.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        // 添加轮播图
        adapterWrapper.setHeaderView(generateHeaderView());
        // The helper is kept in a field so togglePlayer can reach it from onResume and onStop.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        multiTypeAdapter.register(PostViewModel.class)
                .to(timelineLinker.itemViewBinders)
                .withClassLinker(timelineLinker);
    }

    private View generateHeaderView() {
        View headerView = View.inflate(ctx, R.layout.layout_banner, null);
        mBannerView = (BannerView) headerView.findViewById(R.id.banner_view);
        // The adapter receives the bannerDataList field itself, which is why loadData mutates that
        // list instead of replacing it.
        bannerPagerAdapter = new BannerPagerAdapter(getSupportFragmentManager(), bannerDataList);
        mBannerView.setAdapter(bannerPagerAdapter);
        return headerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mBannerView stays null until generateHeaderView has run.
        if (mBannerView != null) {
            mBannerView.startLoop();
        }
        togglePlayer(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBannerView != null) {
            mBannerView.stopLoop();
        }
        togglePlayer(false);
    }
    private void togglePlayer(Boolean show){
        // listPlayHelper stays null until initAdapter has run, so calls before that do nothing.
        if (listPlayHelper!=null){
            listPlayHelper.togglePlayer(show);
        }
    }
}

package com.veldatia.one.app.shop.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.ui.inter.IRefreshAndScrollHandle;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.community.ui.model.PostDetail;
import com.veldatia.one.datalayer.StatusRepository;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.ClickTimelineEvent;
import com.veldatia.one.event.RefreshPostEvent;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.status.TimelineLinker;
import com.veldatia.one.status.viewbinder.BaseTimelineViewBinder;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.DiscoverFriendActivity;
import com.veldatia.one.ui.adapter.binder.FriendTimelineLabelViewBinder;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.utils.NumberUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 朋友圈动态
 */
public class FriendTimelineFragment extends RecyclerViewFragment implements
        IRefreshAndScrollHandle {
    private boolean isFirstVisible = true;
    private boolean isFirstLoad    = true;
    private ListPlayHelper listPlayHelper;
    private int            touchIndex;
    private PostViewModel  touchPostViewModel;
    private TextView       tvUnReadCountTip;

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvUnReadCountTip = view.findViewById(R.id.tv_hint);
        tvUnReadCountTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRefreshLayout().setRefreshing(true);
                onScrollTop();
                FriendTimelineFragment.this.onRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected Observable<DataWithPage> loadData(final int currentPage) {
        hideUnReadTimelineTipView();
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                long postId = -1;
                if (currentPage > 1) {
                    PostViewModel viewModel = (PostViewModel) getItems().get(getItems().size() - 1);
                    if (viewModel != null) {
                        postId = viewModel.baseVM.id;
                    }
                }
                StatusApi.getHomeTimeline(getContext(), postId, new JsonCallback(getContext()) {
                    @Override
                    public void ok(JSONObject resp) {
                        super.ok(resp);
                        if (resp == null) {
                            return;
                        }
                        try {
                            isFirstLoad = false;
                            if (mCache != null) {
                                mCache.put("home_timeline", resp);
                            }
                            JSONArray timelineArray = resp.getJSONArray("posts");
                            List<Post> listModel = Post.removeDisablePost(Post.parsePosts
                                    (timelineArray.toString()));
                            List<PostViewModel> viewModels = new ArrayList<>();
                            for (int i = 0; i < listModel.size(); i++) {
                                viewModels.add(new PostViewModel(listModel.get(i),
                                        "belong_ui_friend_group"));
                            }
                            DataWithPage page = new DataWithPage();

                            page.dataList = new Items();
                            if (currentPage == 1) {
                                page.dataList.add("好友动态");
                            }
                            page.dataList.addAll(viewModels);
                            page.totalPage = Integer.MAX_VALUE;
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(page);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(final LoadMoreRcvAdapterWrapper adapterWrapper,
                               MultiTypeAdapter multiTypeAdapter) {
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker linker = new TimelineLinker(listPlayHelper,
                (index, postViewModel) -> {
                    touchPostViewModel = postViewModel;
                    touchIndex = index;
                }, new BaseTimelineViewBinder.FeaturedAccountMenuListener() {
                    @Override
                    public void deletePost() {

                    }

                    @Override
                    public void getOff() {

                    }
                }, 3);
        multiTypeAdapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);
        multiTypeAdapter.register(String.class, new FriendTimelineLabelViewBinder());
    }

    private void showUnReadTimelineTipView(String countTip) {
        if (TextUtils.isEmpty(countTip)) {
            return;
        }
        if (tvUnReadCountTip == null) {
            return;
        }
        if (tvUnReadCountTip.getVisibility() != View.VISIBLE) {
            tvUnReadCountTip.setVisibility(View.VISIBLE);
            ObjectAnimator showAnim = ObjectAnimator.ofFloat(tvUnReadCountTip, "alpha", 0.2f, 1f)
                    .setDuration(300);
            showAnim.setInterpolator(new AccelerateInterpolator());
            showAnim.start();
        }
        int count = NumberUtils.safeParseInt(countTip);
        if (count > 99) {
            tvUnReadCountTip.setText(R.string.un_read_count_tip);
        } else {
            countTip = String.format("有 %s 条新动态，点击更新", countTip);
            tvUnReadCountTip.setText(countTip);
        }
    }

    private void hideUnReadTimelineTipView() {
        if (tvUnReadCountTip == null) {
            return;
        }
        if (tvUnReadCountTip.getVisibility() == View.VISIBLE) {
            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(tvUnReadCountTip, "alpha",
                    1f, 0f)
                    .setDuration(200);
            hideAnim.setInterpolator(new AccelerateInterpolator());
            hideAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tvUnReadCountTip.setVisibility(View.GONE);
                }
            });
            hideAnim.start();
        }
    }

    private void getUnReadTimelineData() {
        StatusApi.getMainSquareLight(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject form) {
                String conutTip = form.optString("friend_posts_count");
                showUnReadTimelineTipView(conutTip);
            }
        });
    }

    private void getLocalCacheFriendTimelineData() {
        JSONObject resp = mCache.getAsJSONObject("home_timeline");
        if (resp == null) {
            return;
        }
        try {
            JSONArray timelineArray = resp.getJSONArray("posts");
            List<Post> listModel = Post.removeDisablePost(Post.parsePosts(timelineArray
                    .toString()));
            List<PostViewModel> viewModels = new ArrayList<>();
            for (int i = 0; i < listModel.size(); i++) {
                viewModels.add(new PostViewModel(listModel.get(i),
                        "belong_ui_friend_group"));
            }
            getItems().clear();
            getItems().addAll(viewModels);
            getMultiTypeAdapter().notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //第一次未显示好友列表时 弹出自动关注
        if (isFirstVisible && isVisibleToUser) {
            isFirstVisible = false;
            if (UserRepository.getUser().following_count < 10 && OnePreference
                    .isPopDiscoverFriendAct()) {
                if (getActivity() == null) {
                    return;
                }
                OnePreference.setPopDiscoverFriendAct(false);
                DiscoverFriendActivity.start(getActivity());
            }
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (!isFirstLoad && isVisible) {
            getUnReadTimelineData();
        }
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isVisible);
        }
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_friend_timeline;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshPostEvent event) {
        onRefresh();
    }

    @Override
    protected void onFragmentFirstVisible() {
        getLocalCacheFriendTimelineData();
        super.onFragmentFirstVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        if (getRefreshLayout() != null) {
            getRefreshLayout().setRefreshing(true);
        }
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onScrollTop() {
        if (getRecyclerView() == null) {
            return;
        }
        getRecyclerView().smoothScrollToPosition(0);
    }

    @SuppressLint("CheckResult")
    @SuppressWarnings("unused")
    public void onEventMainThread(final ClickTimelineEvent event) {
        if (mAdapterWrapper.getItemCount() > touchIndex && touchPostViewModel != null
                && touchPostViewModel.baseVM != null
                && touchPostViewModel.baseVM.id == event.postId) {
            StatusRepository.INSTANCE.getPostDetail(touchPostViewModel.baseVM.id)
                    .subscribe((PostDetail postDetail) -> {
                        if (touchPostViewModel != null && mAdapterWrapper.getItemCount()
                                > touchIndex && touchPostViewModel.baseVM.id == event
                                .postId) {
                            touchPostViewModel.baseVM.commentCount = postDetail.comment_count;
                            touchPostViewModel.baseVM.praiseCount =
                                    postDetail.envious_count;
                            touchPostViewModel.baseVM.favorCount =
                                    postDetail.favorite_count;
                            touchPostViewModel.baseVM.praised = postDetail.is_envious;
                            touchPostViewModel.baseVM.favored = postDetail.is_favorite;
                            mAdapterWrapper.notifyItemChanged(touchIndex);
                        }

                    }, new HttpErrorConsumer());
        }
    }
}

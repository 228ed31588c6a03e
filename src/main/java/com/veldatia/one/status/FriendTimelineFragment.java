package com.veldatia.one.status;

import com.veldatia.one.app.community.ui.activity.HotTopicActivity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.datalayer.StatusRepository;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.event.RefreshPostEvent;
import com.belnofen.common_library.model.community.HotTopic;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.status.model.HotTopicsResult;
import com.veldatia.one.app.discover.ui.adapter.HotTopicImageAdapter;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.DiscoverFriendActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.FriendTimelineLabelViewBinder;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.ui.inter.IRefreshAndScrollHandle;
import com.belnofen.common_library.utils.NumberUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

// 好友动态
public class FriendTimelineFragment extends RecyclerViewFragment implements IRefreshAndScrollHandle {

    private TextView tvUnReadCountTip;
    private boolean isFirstVisible = true;
    private boolean isFirstLoad = true;

    private ListPlayHelper listPlayHelper;

    private HotTopicImageAdapter imageAdapter;

    @Override
    protected int provideContentView() {
        return com.veldatia.one.R.layout.fragment_friend_timeline;
    }

    /**
     * The EventBus registration here is paired with unregister in onDestroyView, once per created
     * view.
     */
    protected void initView(View view) {
        super.initView(view);
        tvUnReadCountTip = (TextView) view.findViewById(com.veldatia.one.R.id.tv_un_read_count_tip);
        tvUnReadCountTip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the unread tip shows the spinner, scrolls to the top and reloads from
                // the first page.
                getRefreshLayout().setRefreshing(true);
                onScrollTop();
                onRefresh();
            }
        });
        EventBus.getDefault().register(this);
        loadHotTopics();
    }

    @Override
    protected Observable<DataWithPage> loadData(final int currentPage) {
        // Any load hides the unread tip, since the fetched posts include the ones it counted.
        hideUnReadTimelineTipView();
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // -1 asks for the newest posts. Later pages pass the id of the last loaded post as
                // the cursor, so the last item must be a PostViewModel.
                long lastPostId = -1;
                if (currentPage > 1) {
                    PostViewModel lastPost = ((PostViewModel) getItems().get(getItems().size() - 1));
                    if (lastPost != null) {
                        lastPostId = lastPost.baseVM.id;
                    }
                }
                StatusApi.getHomeTimeline(getContext(), lastPostId, new JsonCallback(getContext()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        try {
                            // After the first successful response, onFragmentVisibleChange starts
                            // asking for the unread count.
                            isFirstLoad = false;
                            // Every successful response overwrites the cached timeline that
                            // getLocalCacheFriendTimelineData reads back.
                            mCache.put("home_timeline", object);
                            JSONArray array = object.getJSONArray("posts");

                            List<Post> postList = Post.removeDisablePost(
                                    Post.parsePosts(array.toString()));
                            List<PostViewModel> postViewModelList = new ArrayList<>();
                            for (int i = 0; i < postList.size(); i++) {
                                PostViewModel postViewModel = new PostViewModel(postList.get(i),
                                        "belong_ui_friend_group");
                                postViewModelList.add(postViewModel);
                            }

                            DataWithPage result = new DataWithPage();
                            Items dataList = new Items();
                            // The label string goes only at the top of the first page;
                            // FriendTimelineLabelViewBinder renders String items.
                            if (currentPage == 1) {
                                dataList.add("好友动态");
                            }
                            dataList.addAll(postViewModelList);
                            result.dataList = dataList;
                            result.totalPage = Integer.MAX_VALUE;

                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(result);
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
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper,
            MultiTypeAdapter multiTypeAdapter) {
        // The play helper exists only from this point on, hence the null check in
        // onFragmentVisibleChange.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker linker = new TimelineLinker(listPlayHelper);
        multiTypeAdapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);
        multiTypeAdapter.register(String.class, new FriendTimelineLabelViewBinder());
    }

    /**
     * @param count 未读动态条数
     */
    private void showUnReadTimelineTipView(String count) {
        // optString returns "" for a missing key, so an absent count shows no tip.
        if (TextUtils.isEmpty(count) || tvUnReadCountTip == null) {
            return;
        }
        // The fade-in runs only when the tip first appears; later calls just update the text.
        if (tvUnReadCountTip.getVisibility() != View.VISIBLE) {
            tvUnReadCountTip.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvUnReadCountTip, "alpha", 0.2f, 1f)
                    .setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
        // Counts above 99 get the fixed string instead of the number, e.g. "150" shows the string,
        // "12" gives "有 12 条新动态，点击更新".
        if (NumberUtils.safeParseInt(count) > 99) {
            tvUnReadCountTip.setText(com.veldatia.one.R.string.un_read_count_tip);
        } else {
            tvUnReadCountTip.setText(String.format("有 %s 条新动态，点击更新", count));
        }
    }

    private void hideUnReadTimelineTipView() {
        if (tvUnReadCountTip != null && tvUnReadCountTip.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvUnReadCountTip, "alpha", 1f, 0f)
                    .setDuration(200);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE after the fade so the hidden tip no longer takes space or clicks.
                    tvUnReadCountTip.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    private void getUnReadTimelineData() {
        StatusApi.getMainSquareLight(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                String unReadTimeLineCount = object.optString("friend_posts_count");
                showUnReadTimelineTipView(unReadTimeLineCount);
            }
        });
    }

    private void getLocalCacheFriendTimelineData() {
        JSONObject cacheTimeLineObject = mCache.getAsJSONObject("home_timeline");
        if (cacheTimeLineObject != null) {
            try {
                JSONArray array = cacheTimeLineObject.getJSONArray("posts");
                List<Post> postList = Post.removeDisablePost(Post.parsePosts(array.toString()));
                List<PostViewModel> postViewModelList = new ArrayList<>();
                for (int i = 0; i < postList.size(); i++) {
                    PostViewModel postViewModel = new PostViewModel(postList.get(i),
                            "belong_ui_friend_group");
                    postViewModelList.add(postViewModel);
                }
                // The cached posts replace the list without the label item that a first-page
                // network load adds.
                getItems().clear();
                getItems().addAll(postViewModelList);
                getMultiTypeAdapter().notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private View generateHeaderView() {
        View headerView = View.inflate(getContext(), com.veldatia.one.R.layout.layout_recyclerview,
                null);
        RecyclerView recycleView = (RecyclerView) headerView.findViewById(com.veldatia.one.R.id.rv);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new HotTopicImageAdapter(new ArrayList<HotTopic>());
        headerView.findViewById(com.veldatia.one.R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotTopicActivity.start(getActivity());
            }
        });
        recycleView.setAdapter(imageAdapter);
        return headerView;
    }

    @SuppressLint("CheckResult")
    private void loadHotTopics() {
        StatusRepository.INSTANCE.listHotTopics()
                .compose(bindToLifecycle())
                .filter(new Predicate<HotTopicsResult>() {
                    @Override
                    public boolean test(HotTopicsResult hotTopicsResult)
                            throws Exception {
                        // The header and imageAdapter are created only when topics exist;
                        // subscribe relies on imageAdapter having been set here.
                        if (!DataUtils.isEmpty(hotTopicsResult.getTopics())) {
                            getAdapterWrapper().setHeaderView(generateHeaderView());
                            return true;
                        }
                        return false;
                    }
                })
                .map(new Function<HotTopicsResult, List<HotTopic>>() {
                    @Override
                    public List<HotTopic> apply(HotTopicsResult hotTopicsResult)
                            throws Exception {
                        // Keeps at most 7 topics, e.g. 10 topics give the first 7 and 3 give all
                        // 3.
                        return hotTopicsResult.getTopics().subList(0, Math.min(hotTopicsResult.getTopics().size(), 7));
                    }
                })
                .subscribe(new Consumer<List<HotTopic>>() {
                    @Override
                    public void accept(List<HotTopic> hotTopicList)
                            throws Exception {
                        imageAdapter.getHotTopics().addAll(hotTopicList);
                        imageAdapter.notifyDataSetChanged();
                    }
                }, new HttpErrorConsumer());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only the first time the fragment becomes visible; users following fewer than 10
        // people are sent to the discover-friends screen.
        if (isFirstVisible && isVisibleToUser) {
            isFirstVisible = false;
            if (UserRepository.getUser().following_count < 10) {
                DiscoverFriendActivity.start(getActivity());
            }
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The unread count is fetched each time the fragment turns visible, but only after the
        // first timeline load.
        if (!isFirstLoad && isVisible) {
            getUnReadTimelineData();
        }
        if (listPlayHelper != null) {
            // Playback follows visibility, so video pauses when the fragment is hidden.
            listPlayHelper.togglePlayer(isVisible);
        }
    }

    public void onEventMainThread(RefreshPostEvent event) {
        onRefresh();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Cached posts are put into the list before the super call runs.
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
        if (null != getRefreshLayout()) {
            getRefreshLayout().setRefreshing(true);
        }
        // Resetting to page 1 makes loadData request from the newest post (cursor -1) and add the
        // label again.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onScrollTop() {
        if (getRecyclerView() != null) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}

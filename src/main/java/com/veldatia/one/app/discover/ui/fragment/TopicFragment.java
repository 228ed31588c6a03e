/*
 * Loads a topic's posts page by page for RecyclerViewFragment and shows them in a list. Each page
 * comes from a network call, is parsed, filtered and wrapped as PostViewModel items. A
 * TimelineLinker callback records which row was last touched. When a ClickTimelineEvent for that
 * same post arrives, the fragment fetches the post detail and refreshes only that row's counts.
 * The fragment is registered on the EventBus only between onCreateView and onDestroyView, and
 * video playback follows the fragment's visibility.
 */
package com.veldatia.one.app.discover.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.event.PostEvent;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.event.ClickTimelineEvent;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.widgets.ViewPagerHeaderScroll.delegate.RecyclerViewDelegate;
import com.veldatia.one.widgets.ViewPagerHeaderScroll.tools.ScrollableListener;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;
import com.belnofen.common_library.net.StatusRepository;
import com.belnofen.common_library.net.StatusRepositoryV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class TopicFragment extends RecyclerViewFragment implements ScrollableListener {
    /**
     * Used by isViewBeingDragged so the scrolling header container can tell whether the list is
     * being dragged.
     */
    private RecyclerViewDelegate mRecyclerViewDelegate = new RecyclerViewDelegate();
    /**
     * Chooses the "choices" request over "posts" in loadData, and turns off the refresh on
     * PostEvent.
     */
    private boolean isChoice;
    /**
     * Set together with touchIndex by the linker callback in initAdapter, and read by the
     * ClickTimelineEvent handler; it stays null until a row is touched.
     */
    private PostViewModel touchPostViewModel;
    /**
     * Created in initAdapter; until then togglePlayer does nothing.
     */
    private ListPlayHelper listPlayHelper;
    private int touchIndex = 0;
    private String mTitle;
    private static final String PARAMS_TITLE = "title";
    private static final String PARAMS_IS_CHOICENESS = "is_choiceness";

    /**
     * The arguments stored here are read back in onCreate.
     */
    public static TopicFragment newInstance(String title, boolean isChoiceness) {

        Bundle args = new Bundle();
        TopicFragment fragment = new TopicFragment();
        args.putString(PARAMS_TITLE, title);
        args.putBoolean(PARAMS_IS_CHOICENESS, isChoiceness);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With no arguments, mTitle stays null and isChoice stays false, so the "posts" request is
        // used.
        if (getArguments() != null) {
            mTitle = getArguments().getString(PARAMS_TITLE);
            isChoice = getArguments().getBoolean(PARAMS_IS_CHOICENESS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // The request starts on each subscribe and emits at most one DataWithPage before
        // completing.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // The id of the last loaded item is the paging cursor. For example, on page 2 with
                // a last item id of 1234, previous_id=1234 is sent. Page 1 keeps -1, and the check
                // below sends no cursor for values that are not positive.
                long previousId = -1;
                if (page > 1) {
                    PostViewModel item = (PostViewModel) getItems().get(getItems().size() - 1);
                    if (item != null) {
                        previousId = item.baseVM.id;
                    }
                }
                OkHttpCallback callback = new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jSONObject) {
                        super.ok(jSONObject);
                        try {
                            List<Post> posts = Post.parsePosts(jSONObject.getJSONArray("posts").toString());
                            // Disabled posts are dropped before wrapping, so a page may hold fewer
                            // items than the server returned.
                            posts = Post.removeDisablePost(posts);

                            List<PostViewModel> viewModels = new ArrayList<>();
                            for (int i = 0; i < posts.size(); i++) {
                                viewModels.add(new PostViewModel(posts.get(i), "belong_ui_timeline_topic"));
                            }
                            DataWithPage data = new DataWithPage();
                            data.dataList = new Items();
                            data.dataList.addAll(viewModels);
                            // The response carries no page count, so the total is set to the
                            // largest int, and the page number never reaches it.
                            data.totalPage = Integer.MAX_VALUE;

                            // The result is dropped if the subscriber has gone away. A
                            // JSONException is passed on to the subscriber as an error.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(e);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                };

                JsonParams jsonParams = new JsonParams();
                jsonParams.put("title", mTitle);
                if (previousId > 0) {
                    jsonParams.put("previous_id", previousId);
                }
                // Only the first argument differs between the two requests; the title and cursor
                // parameters are the same.
                if (!isChoice) {
                    OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getTopics("posts", OldHttpHelperKt.toMap
                            (jsonParams)), getContext(), callback);
                } else {
                    OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getTopics("choices", OldHttpHelperKt.toMap
                            (jsonParams)), getContext(), callback);
                }
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper mAdapterWrapper, MultiTypeAdapter mAdapter) {
        // Bound to the list's RecyclerView, so it has to be created here, once the view exists.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        // The callback records the index and view model of the touched row for the
        // ClickTimelineEvent handler.
        TimelineLinker linker = new TimelineLinker(listPlayHelper, false, (index, vm) -> {
            touchPostViewModel = vm;
            touchIndex = index;
        });
        // One PostViewModel class maps to several binders, and the linker picks one for each item.
        mAdapter.register(PostViewModel.class)
                .to(linker.itemViewBinders).withClassLinker(linker);
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // With no RecyclerView yet, the list is reported as not being dragged.
        if (getRecyclerView() == null) {
            return false;
        }
        return mRecyclerViewDelegate.isViewBeingDragged(event, getRecyclerView());
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        togglePlayer(isVisibleToUser);
    }


    private void togglePlayer(Boolean isVisibleToUser) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isVisibleToUser);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView, so events only arrive
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the non-choice list reloads when a PostEvent arrives.
     */
    public void onEventMainThread(PostEvent event) {
        if (!isChoice) {
            refresh();
        }
    }

    @SuppressLint("CheckResult")
    public void onEventMainThread(ClickTimelineEvent event) {
        if (mAdapterWrapper.getItemCount() <= touchIndex) {
            return;
        }
        if (touchPostViewModel == null || touchPostViewModel.baseVM == null) {
            return;
        }
        if (touchPostViewModel.baseVM.id != event.postId) {
            return;
        }
        StatusRepository.INSTANCE.getPostDetail(touchPostViewModel.baseVM.id).subscribe(postDetail -> {
            if (touchPostViewModel == null || mAdapterWrapper.getItemCount() <= touchIndex) {
                return;
            }
            if (touchPostViewModel.baseVM.id != event.postId) {
                return;
            }
            // Copies the fresh counts and flags into the kept view model, then rebinds just that
            // row at touchIndex.
            touchPostViewModel.baseVM.commentCount = postDetail.comment_count;
            touchPostViewModel.baseVM.praiseCount = postDetail.envious_count;
            touchPostViewModel.baseVM.favorCount = postDetail.favorite_count;
            touchPostViewModel.baseVM.praised = postDetail.is_envious;
            touchPostViewModel.baseVM.favored = postDetail.is_favorite;
            mAdapterWrapper.notifyItemChanged(touchIndex);
        }, new HttpErrorConsumer());
    }
}

/*
 * Lists the logged-in user's hot posts as a single page. loadData requests the hot timeline for
 * the current user's id and parses the user object in the response. It attaches that user to every
 * post, wraps the posts in PostViewModel and emits them as one page. Rendering goes through
 * TimelineLinker, and its ListPlayHelper is paused and resumed with the activity.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.player.ListPlayHelper;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class MyHotTimelineActivity extends RecyclerViewActivity {

    private ListPlayHelper listPlayHelper;

    /**
     * A null context returns without starting the activity.
     */
    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyHotTimelineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // The page argument is not used, so every call requests the same full list.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // UserRepository.getUser() must return a user here, because its id is read
                // directly to build the request.
                StatusApi.listHotTimeline(MyHotTimelineActivity.this, UserRepository.getUser
                        ().id, new OkHttpCallback() {

                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        try {
                            // The user is parsed once from the response and reused for every post.
                            StatusUser statusUser = StatusUser.parseUser(object.optJSONObject
                                    ("user"));
                            DataWithPage mData = new DataWithPage();
                            mData.dataList = new Items();
                            // getJSONArray throws if "hot_posts" is missing; the catch below then
                            // reports the error for this load.
                            List<Post> mPosts = Post.removeDisablePost(Post.parsePosts(object
                                    .getJSONArray("hot_posts").toString()));
                            List<PostViewModel> vmList = new ArrayList<>();
                            for (int i = 0; i < mPosts.size(); i++) {
                                // Replaces each post's user field with the one shared StatusUser
                                // instance.
                                mPosts.get(i).user = statusUser;
                                vmList.add(new PostViewModel(mPosts.get(i), "belong_ui_mine"));
                            }
                            mData.dataList.addAll(vmList);
                            // The request returns every hot post at once, so there is a single page.
                            mData.totalPage = 1;
                            // A page is emitted only while the subscriber is still subscribed.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(mData);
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
                        // Completion is sent from onFinish rather than from ok.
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
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            adapter) {
        // The helper is built on the recycler view and kept in a field so the lifecycle methods
        // below can toggle playback.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker linker = new TimelineLinker(listPlayHelper);
        adapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);
    }


    /**
     * Does nothing until initAdapter has created the helper.
     */
    private void togglePlayer(Boolean isResume) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isResume);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops list playback while the activity is in the background.
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes list playback when the activity returns to the foreground.
        togglePlayer(true);
    }
}

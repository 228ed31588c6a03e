/*
 * Converts a post-search response into one page of list data for the subscriber of
 * TimelineSearchFragment. ok parses the posts, wraps them as PostViewModels and emits a
 * DataWithPage, or reports a parse error to the subscriber. onFinish completes the stream, records
 * an analytics event and hides the soft keyboard.
 */
package com.veldatia.one.app.discover.ui.fragment;

import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.net.OkHttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 搜索动态结果的回调，把帖子转换成列表分页数据
 */
class TimelineSearchCallback extends OkHttpCallback {
    final TimelineSearchFragment outerFragment;
    final Subscriber subscriber;

    TimelineSearchCallback(TimelineSearchFragment fragment, Subscriber subscriber) {
        this.outerFragment = fragment;
        this.subscriber = subscriber;
    }

    public void ok(JSONObject json) {
        try {
            List<Post> postList = Post.parsePosts(json.getJSONArray("posts").toString());
            postList = Post.removeDisablePost(postList);
            List<PostViewModel> items = new ArrayList();
            for (int i = 0; i < postList.size(); i++) {
                items.add(new PostViewModel(postList.get(i), "belong_ui_timeline_search"));
            }
            // DataWithPage is an inner class of RecyclerViewFragment, so it needs the outer
            // fragment instance to be created.
            RecyclerViewFragment.DataWithPage dataWithPage = this.outerFragment.new DataWithPage();
            dataWithPage.dataList = new Items();
            dataWithPage.dataList.addAll(items);
            // With an unbounded page count, paging is not stopped by a total.
            dataWithPage.totalPage = Integer.MAX_VALUE;
            if (!this.subscriber.isUnsubscribed()) {
                this.subscriber.onNext(dataWithPage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (!this.subscriber.isUnsubscribed()) {
                this.subscriber.onError(e);
            }
        }
    }

    /**
     * Completion, the analytics event and hiding the keyboard all happen when the request
     * finishes.
     */
    public void onFinish() {
        if (!this.subscriber.isUnsubscribed()) {
            this.subscriber.onCompleted();
        }
        MobclickAgent.onEvent(this.outerFragment.getActivity(), "finish_content_search");
        KeyBoardUtils.hideSoftInput(this.outerFragment.getActivity());
    }
}

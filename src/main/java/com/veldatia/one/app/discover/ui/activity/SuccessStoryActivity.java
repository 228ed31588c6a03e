/*
 * Shows success stories in a paged list and lets the user start a post of their own. loadData
 * wraps one StatusApi request per page in an Observable and turns the reply into a page of
 * SuccessStory items, which SuccessStoryViewBinder draws. The optional tag from the launching
 * intent is kept in mTag and sent with every page request. Tapping fl_up_story opens
 * StatusPostTextActivity with STORY_TOPIC as its topic.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.ui.adapter.ViewBinder.SuccessStoryViewBinder;
import com.belnofen.common_library.model.other.SuccessStory;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;

/**
 * Success stories, all of them or those with the tag the scheme passes; the button at the bottom
 * starts a post telling one's own story.
 */
public class SuccessStoryActivity extends RecyclerViewActivity {

    public static final String EXTRA_TAGS = "tags";

    /**
     * Sent as the topic extra when the upload button opens the post screen.
     */
    static final String STORY_TOPIC = "成功故事";

    private String mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set for anything the parent class runs from
        // there. It is null when the intent has no tags extra.
        mTag = getIntent().getStringExtra(EXTRA_TAGS);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_success_story;
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription fires a new request for the given page.
        return Observable.unsafeCreate(subscriber -> StatusApi.getSuccessStory(page, mTag, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // A null reply gives a null story, which yields an empty page below.
                SuccessStory story = object == null ? null : FastJsonUtils.fromJson(object, SuccessStory.class);
                DataWithPage data = new DataWithPage();
                data.dataList = new Items();
                // Items are copied only when both the story and its list exist. For page 2 with
                // items, totalPage becomes 3, so another page may follow; an empty page 2 sets it
                // to 2.
                if (story != null && story.items != null) {
                    data.dataList.addAll(story.items);
                }
                // An empty page is the last one.
                data.totalPage = data.dataList.isEmpty() ? page : page + 1;
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(data);
                }
            }

            @Override
            public void onFinish() {
                // Completion comes only from onFinish, not from ok. The unsubscribe check keeps a
                // torn-down subscriber from receiving it.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        }));
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(SuccessStory.ItemsEntity.class, new SuccessStoryViewBinder());
    }

    public void onClick(View view) {
        // Only the fl_up_story view reacts; any other view passed in is ignored.
        if (view.getId() == R.id.fl_up_story) {
            Intent intent = new Intent(this, StatusPostTextActivity.class);
            intent.putExtra(StatusPostTextActivity.EXTRA_TOPIC, STORY_TOPIC);
            startActivity(intent);
        }
    }
}

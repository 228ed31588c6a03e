/*
 * Shows paged topic search results for the query held by the hosting SearchContentActivity. Each
 * time the tab becomes visible it resets to page 1 and requests data. loadData builds an
 * Observable that saves the query to search history, calls the topic search API and turns each
 * topic string in the response into a SearchTopicModel row. SearchTopicViewBinder draws those rows
 * and opens TopicActivity for a tapped topic. An empty page shows a no-results text row.
 */
package com.veldatia.one.ui.fragment;

import android.text.TextUtils;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.ui.activity.SearchContentActivity;
import com.veldatia.one.app.discover.ui.activity.TopicActivity;
import com.veldatia.one.ui.adapter.binder.SearchTopicViewBinder;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class SearchTopicFragment extends RecyclerViewFragment {

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean visible) {
        // Each time the tab becomes visible, the search reruns from page 1 and the topics source
        // is sent to analytics with the current query. The cast assumes the host is
        // SearchContentActivity and throws ClassCastException otherwise.
        if (visible) {
            doSearch();
            String searchQuery = ((SearchContentActivity) getActivity()).getSearchData();
            SensorsUtils.toSearchSociety(getActivity(), ViewUtils.getString(R.string.source_topics), searchQuery);
        }
    }

    @Override
    protected Observable<DataWithPage> loadData(final int pagerId) {
        Observable.OnSubscribe<DataWithPage> observable = new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // The query is read when the Observable is subscribed, not when it is built, so
                // each request uses the latest text. An empty or null query skips both the history
                // save and the request.
                String searchQuery = ((SearchContentActivity) getActivity()).getSearchData();
                if (TextUtils.isEmpty(searchQuery)) {
                    return;
                }
                SearchHistoryUtils.saveDiscoverSearchHistoryData(getActivity(), searchQuery);
                StatusApi.searchTopic(searchQuery, pagerId, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            return;
                        }
                        // Only the topics field is read; optString gives an empty string when that
                        // field is absent.
                        List<String> topics = FastJsonUtils.parseList(jsonObject.optString("topics"),
                                String.class);

                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        // No page count is read from the response, so totalPage is set to the
                        // largest int value.
                        dataWithPage.totalPage = Integer.MAX_VALUE;

                        // A missing or empty list still emits a page with an empty Items list, so
                        // the subscriber learns that this page had no rows.
                        if (!DataUtils.isEmpty(topics)) {
                            List<SearchTopicViewBinder.SearchTopicModel> topicModels = new ArrayList<>();
                            for (String topic : topics) {
                                SearchTopicViewBinder.SearchTopicModel topicModel =
                                        new SearchTopicViewBinder.SearchTopicModel(topic);
                                topicModels.add(topicModel);
                            }
                            dataWithPage.dataList.addAll(topicModels);
                        }
                        // Observable.unsafeCreate does not wrap the subscriber, so this check
                        // keeps a page from reaching a subscriber that has already unsubscribed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Completion is sent from onFinish rather than from ok, so an early return
                        // on a null body in ok still leaves completion to this callback. The same
                        // callback logs the finish event and hides the keyboard.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                        MobclickAgent.onEvent(getActivity(), "finish_content_search");
                        KeyBoardUtils.hideSoftInput(getActivity());
                    }

                }, getActivity());
            }
        };
        return Observable.unsafeCreate(observable);
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        // SearchTopicViewBinder draws each SearchTopicModel row, and a tap passes the topic string
        // to TopicActivity with the fragment's context.
        adapter.register(SearchTopicViewBinder.SearchTopicModel.class,
                new SearchTopicViewBinder(new SearchTopicViewBinder.OnItemClickListener() {
                    @Override
                    public void onClick(String topic) {
                        TopicActivity.comeOnBaby(getContext(), topic);
                    }
                }));
    }

    public void doSearch() {
        // Resetting mCurrentPage to 1 before requesting makes a new search start from the first
        // page instead of the page the previous query reached.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        // Shown when a search returns no rows; the text reads "no results".
        return new TextViewBinder("没有结果");
    }
}

/*
 * Shows one of two lists in the recycler, chosen by the host activity's current query. With an
 * empty query it shows the saved search history and then a hot-article section. With a non-empty
 * query it loads pages of server search results. `doSearch` restarts at page 1, and the base class
 * then calls `loadData`. `searcherArticleList` holds the latest hot articles and is shared in two
 * places: `loadHotArticle` draws from it, and the adapter's class linker checks it to decide which
 * binder renders each `SearcherArticle`.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.util.NetworkIntervalBetweenKt;
import com.veldatia.one.datalayer.ContentRepository;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.model.ArticlesResult;
import com.veldatia.one.model.SearcherArticle;
import com.veldatia.one.status.viewbinder.SearchHistoryFooterViewBinder;
import com.veldatia.one.status.viewbinder.SearchHistoryHeaderViewBinder;
import com.veldatia.one.status.viewbinder.SearchHistoryViewBinder;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.discover.ui.activity.SearchContentActivity;
import com.veldatia.one.ui.adapter.binder.HotArticleSearchViewBinder;
import com.veldatia.one.ui.adapter.binder.SearchArticleViewBinder;
import com.veldatia.one.ui.adapter.binder.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.core.util.KeyBoardUtils;
import com.belnofen.common_library.utils.ListUtil;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class SearchArticleFragment extends RecyclerViewFragment {

    /**
     * Single instances reused on every history rebuild, so the header and footer rows are the same
     * objects each time.
     */
    private final SearchHistoryHeaderViewBinder.SearchHistoryHeaderModel mSearchHistoryHeaderModel;
    private final SearchHistoryFooterViewBinder.SearchHistoryFooterModel mSearchHistoryFooterModel;

    /**
     * Cached hot articles; starts empty and is replaced whenever a throttled refresh returns a
     * non-empty list.
     */
    private List<SearcherArticle> searcherArticleList = new ArrayList<>();

    public SearchArticleFragment() {
        mSearchHistoryHeaderModel = new SearchHistoryHeaderViewBinder.SearchHistoryHeaderModel();
        mSearchHistoryFooterModel = new SearchHistoryFooterViewBinder.SearchHistoryFooterModel();
    }

    /**
     * Runs on every visibility change and on history taps, so each new query starts paging from
     * the first page.
     */
    public void doSearch() {
        mCurrentPage = 1;
        requestData();
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // Read again on each subscription, so every page uses whatever query the activity
                // holds at that moment.
                String searchData = ((SearchContentActivity) getActivity()).getSearchData();

                // The empty-query branch fills the items directly and emits nothing to the
                // subscriber.
                if (TextUtils.isEmpty(searchData)) {
                    loadSearchHistoryData();
                    loadHotSearchTagData();
                } else {
                    // The query is URI-encoded and the page goes in as a decimal, e.g. "a b" on
                    // page 3 gives title=a%20b&page=3.
                    String url = String.format("/api/v1/knowledges/search?title=%1$s&page=%2$d", Uri.encode(searchData), page);
                    BooheeClient.build("bingo").get(url, new JsonCallback(getActivity()) {
                        @Override
                        public void ok(JSONObject object) {
                            if (object == null) {
                                return;
                            }
                            String knowledges = object.optString("knowledges");
                            List<SearcherArticle> articleList = FastJsonUtils.parseList(knowledges, SearcherArticle.class);
                            DataWithPage dataPage = new DataWithPage();
                            dataPage.dataList = new Items();
                            // Paging is never stopped by a page count; each response is emitted,
                            // even one with no articles.
                            dataPage.totalPage = Integer.MAX_VALUE;
                            if (!DataUtils.isEmpty(articleList)) {
                                dataPage.dataList.addAll(articleList);
                                // A query is saved to history under type 2 only when it returned
                                // at least one article; 2 also configures the history footer
                                // binder.
                                SearchHistoryUtils.saveSearchHistory(getActivity(), 2, searchData);
                            }
                            // Guards against emitting after the subscriber has gone, for example
                            // when the fragment is torn down mid-request.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataPage);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onCompleted();
                            }
                            MobclickAgent.onEvent(getActivity(), "finish_content_search");
                            KeyBoardUtils.hideSoftInput(getActivity());
                        }
                    }, getActivity());
                }
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(SearchHistoryHeaderViewBinder.SearchHistoryHeaderModel.class,
                new SearchHistoryHeaderViewBinder());
        multiTypeAdapter.register(String.class, new SearchHistoryViewBinder(
                new SearchHistoryViewBinder.OnItemClickListener() {
                    @Override
                    public void onClick(String searchHistoryString) {
                        ((SearchContentActivity) getActivity()).setSearchData(searchHistoryString);
                        doSearch();
                    }
                }));
        multiTypeAdapter.register(SearchHistoryFooterViewBinder.SearchHistoryFooterModel.class,
                new SearchHistoryFooterViewBinder(2));
        // Search results and hot articles are both SearcherArticle: the hot ones (those of the
        // cached list) show as tags and open by scheme, search results open in the browser.
        multiTypeAdapter.register(SearcherArticle.class).to(
                new SearchArticleViewBinder(new SearchArticleViewBinder.OnItemClickListener() {
                    @Override
                    public void onClick(String title, String linkUrl) {
                        BrowserActivity.comeOnBaby(getActivity(), title, linkUrl);
                    }
                }),
                new HotArticleSearchViewBinder(
                new Function2<View, SearcherArticle, Unit>() {
                    @Override
                    public Unit invoke(View view, SearcherArticle searcherArticle) {
                        BooheeScheme.handleUrl(getContext(), searcherArticle.link_url);
                        return null;
                    }
                })).withClassLinker(new ClassLinker<SearcherArticle>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<SearcherArticle, ?>> index(int position, @NonNull SearcherArticle searcherArticle) {
                        return searcherArticleList.contains(searcherArticle)
                                ? HotArticleSearchViewBinder.class : SearchArticleViewBinder.class;
                    }
                });
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new TextViewBinder("没有结果");
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    /**
     * The list is cleared first, so anything added before this call is lost; callers must append
     * hot articles afterwards.
     */
    private void loadSearchHistoryData() {
        resetLoadingView();
        getAdapterWrapper().setFooterShow(false);

        String historyString = SearchHistoryUtils.getSearchHistoryData(getActivity(), 2);
        getItems().clear();
        if (!TextUtils.isEmpty(historyString)) {
            getItems().add(mSearchHistoryHeaderModel);
            // History is one string joined with "##"; it is copied out of the fixed-size `asList`
            // view so it can be reversed. For example, "a##b##c" shows as c, b, a.
            String[] strings = historyString.split("##");
            List<String> arrayList = Arrays.asList(strings);
            List<String> mHistoryList = new ArrayList<>(arrayList);
            Collections.reverse(mHistoryList);
            getItems().addAll(mHistoryList);
            getItems().add(mSearchHistoryFooterModel);
        }
        getMultiTypeAdapter().notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void loadHotSearchTagData() {
        loadHotArticle(searcherArticleList);
        //控制1分钟请求一次
        if (!NetworkIntervalBetweenKt.isRequest("/api/v1/categories/search_preview", 60 * 1000L)) {
            return;
        }
        ContentRepository.INSTANCE.listSearchArticle()
                .compose(bindToLifecycle())
                .filter(new Predicate<ArticlesResult>() {
                    @Override
                    public boolean test(ArticlesResult articlesResult) throws Exception {
                        return !DataUtils.isEmpty(articlesResult.getArticles());
                    }
                }).map(new Function<ArticlesResult, List<SearcherArticle>>() {
            @Override
            public List<SearcherArticle> apply(ArticlesResult articlesResult) throws Exception {
                return articlesResult.getArticles();
            }
        }).subscribe(new Consumer<List<SearcherArticle>>() {
            @Override
            public void accept(List<SearcherArticle> searcherArticles) throws Exception {
                // The cache is replaced before the rebuild so the class linker already sees the
                // new hot items. History is rebuilt because that call clears the list, and the old
                // hot section is dropped before the fresh one is appended.
                searcherArticleList = searcherArticles;
                loadSearchHistoryData();
                loadHotArticle(searcherArticles);
            }
        }, new HttpErrorConsumer());
    }

    /**
     * Appends a titled header and the articles after whatever is already listed; does nothing for
     * a null or empty list.
     */
    private void loadHotArticle(List<SearcherArticle> searcherArticles) {
        if (!ListUtil.isEmpty(searcherArticles)) {
            getItems().add(new SearchHistoryHeaderViewBinder.SearchHistoryHeaderModel("热门文章"));
            getItems().addAll(searcherArticles);
            getMultiTypeAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible it searches again from page 1 and logs a
        // search-source event.
        if (isVisible) {
            doSearch();
            SensorsUtils.toSearchSociety(getActivity(), ViewUtils.getString(R.string.source_articles));
        }
    }
}

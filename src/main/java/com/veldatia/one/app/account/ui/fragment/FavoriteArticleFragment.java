/*
 * Supplies one page of favourite articles to RecyclerViewFragment's paging and registers the
 * binder that draws them. loadData wraps a callback-style request in an rx Observable. The
 * response's articles array is parsed with Gson into Items and emitted once, and the stream
 * completes from onFinish.
 */
package com.veldatia.one.app.account.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.binder.MyFavoriteArticleViewBinder;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.belnofen.common_library.model.other.FavoriteArticle;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;
import com.belnofen.common_library.net.StatusRepositoryV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;

/**
 * @desc 我的收藏-文章
 */
public class FavoriteArticleFragment extends RecyclerViewFragment {

    /**
     * The page number given here is sent unchanged as the page request parameter.
     */
    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // The request starts anew for each subscription, so subscribing twice sends it twice.
        return Observable.unsafeCreate(subscriber -> {
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getFavoriteArticle(params), getContext(),
                    new OkHttpCallback() {
                        @Override
                        public void ok(JSONObject response) {
                            // A null response emits nothing for this page; only onFinish can then
                            // end the stream.
                            if (response == null) {
                                return;
                            }
                            // A response without articles parses the [] default into an empty
                            // list, so the page comes back empty rather than failing.
                            List<FavoriteArticle> articles = new Gson().fromJson(
                                    response.optString("articles", "[]"),
                                    new TypeToken<List<FavoriteArticle>>() {
                                    }.getType());
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            // Gson returns null for a literal null, and that case also gives an
                            // empty page.
                            if (articles != null) {
                                dataWithPage.dataList.addAll(articles);
                            }
                            // No page total is read from the response; totalPage is set to the
                            // largest int instead.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            // Emitting is skipped once the subscriber has unsubscribed, for
                            // example after the fragment stops listening.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Completion is tied to onFinish rather than ok, so the stream also
                            // ends after a failed request.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onCompleted();
                            }
                        }
                    });
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Only FavoriteArticle items get a binder, and that is the only type loadData puts in
        // Items.
        adapter.register(FavoriteArticle.class, new MyFavoriteArticleViewBinder());
    }
}

/*
 * Lists hot events page by page in the shared RecyclerView screen. For each page, loadData turns
 * the callback-based StatusApi request into an Observable that emits one DataWithPage. That value
 * holds the parsed items and the server's total page count. initAdapter registers the binder that
 * draws each item type.
 */
package com.veldatia.one.ui;

import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.model.other.DiscoverRecommend;
import com.veldatia.one.ui.adapter.binder.HotActivityViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class HotActivity extends RecyclerViewActivity {

    @Override
    protected void initView() {
        super.initView();
        // setPadding takes raw pixels, so this top offset is 20 px whatever the screen density.
        getRecyclerView().setPadding(0, 20, 0, 0);
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // Adapts the JsonCallback into an Observable: the request starts on subscription, emits at
        // most one page from ok, and completes in onFinish.
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {

            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                StatusApi.getHotActivity(HotActivity.this, page,
                        new JsonCallback() {

                            @Override
                            public void ok(JSONObject object) {
                                // A null body or an empty "hot_events" string emits nothing, so
                                // the subscriber only sees completion for that page.
                                if (object != null) {
                                    // total_pages goes with the items so the base class can tell
                                    // whether more pages remain; it is 0 when the field is
                                    // missing.
                                    int totalpage = object.optInt("total_pages");
                                    String strHotActivity = object.optString("hot_events");
                                    if (!TextUtil.isEmpty(strHotActivity)) {
                                        List<DiscoverRecommend.HotActivity> mDatas;
                                        // "hot_events" holds a JSON array as a string and is
                                        // parsed into model objects before being wrapped in Items
                                        // for the multi-type adapter.
                                        mDatas = FastJsonUtils.parseList(strHotActivity, DiscoverRecommend.HotActivity.class);
                                        DataWithPage datapage = new DataWithPage();
                                        Items items = new Items();
                                        items.addAll(mDatas);
                                        datapage.dataList = items;
                                        datapage.totalPage = totalpage;
                                        // Skips emitting if the subscriber has already
                                        // unsubscribed, for example when the screen went away
                                        // while the request was running.
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(datapage);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Completion is sent from onFinish, separate from ok, so it
                                // happens even when ok emits nothing.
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
        // Without this registration the adapter would have no binder for
        // DiscoverRecommend.HotActivity items.
        multiTypeAdapter.register(
                DiscoverRecommend.HotActivity.class, new HotActivityViewBinder());
    }

}

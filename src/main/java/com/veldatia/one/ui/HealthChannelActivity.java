/*
 * Supplies one page of health-channel entries to the RecyclerViewActivity base, which calls
 * loadData per page and renders items through the binders registered in initAdapter. Each call
 * wraps the callback-style StatusApi request in an Observable. That Observable emits a single
 * DataWithPage holding the parsed entries and the server's total page count, then completes.
 */
package com.veldatia.one.ui;

import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.model.EditorRecData;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.HealthChannelViewBinder;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class HealthChannelActivity extends RecyclerViewActivity {

    /**
     * The request is sent only when the returned Observable is subscribed. A null body or a
     * failure emits nothing and signals no error; the stream just completes in onFinish.
     */
    @Override
    protected Observable<DataWithPage> loadData(int page) {
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                StatusApi.getHealthChannels(HealthChannelActivity.this, page,
                        new JsonCallback(HealthChannelActivity.this) {
                            @Override
                            public void ok(JSONObject object) {
                                super.ok(object);
                                if (object != null) {
                                    // A missing total_pages yields 0. An empty grasses list still
                                    // emits a page, with no items but with that total.
                                    int totalPage = object.optInt("total_pages");
                                    String strGrasses = object.optString("grasses");
                                    List<EditorRecData> recDatas = FastJsonUtils.parseList(strGrasses,
                                            EditorRecData.class);
                                    DataWithPage dataPage = new DataWithPage();
                                    dataPage.dataList = new Items();
                                    dataPage.totalPage = totalPage;
                                    if (!DataUtils.isEmpty(recDatas)) {
                                        dataPage.dataList.addAll(recDatas);
                                    }
                                    // Skips emission once the subscriber has unsubscribed, since
                                    // the network reply can arrive after the caller stopped
                                    // listening.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(dataPage);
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
                        });
            }
        });
    }

    /**
     * Only EditorRecData is registered, matching the only item type loadData puts into dataList.
     */
    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper,
                               MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(EditorRecData.class, new
                HealthChannelViewBinder());
    }
}

/*
 * Supplies the pages of the diamond exchange history list to RecyclerViewActivity, which calls
 * loadData with a page number and consumes the emitted DataWithPage. Each call wraps one
 * StatusApi.getExchangeHistory request in an Observable. The callback's ok parses the JSON into a
 * page of items, onFinish completes the stream, and fail shows a toast. initAdapter registers the
 * binder that draws each DiamondExchangeHistory row, and comeOnBaby opens the screen.
 */
package com.veldatia.one.ui;

import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import android.content.Context;
import android.content.Intent;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.model.DiamondExchangeHistory;
import com.veldatia.one.ui.adapter.binder.DiamondExchangeHistoryBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class DiamondExchangeHistoryActivity extends RecyclerViewActivity {

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // The request is sent only when the Observable is subscribed, and each subscription sends
        // a new request for the same page.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
                    @Override
                    public void call(final Subscriber<? super DataWithPage> subscriber) {
                        StatusApi.getExchangeHistory(DiamondExchangeHistoryActivity.this, page,
                                new JsonCallback(DiamondExchangeHistoryActivity.this) {

                                    @Override
                                    public void ok(JSONObject json) {
                                        // A null body emits no page, so the subscriber gets no
                                        // data from this request.
                                        if (json == null) {
                                            return;
                                        }
                                        // optInt returns 0 when total_pages is missing or not a
                                        // number, so the page count is then zero.
                                        int totalPage = json.optInt("total_pages");
                                        String strHistory = json.optString("redemptions");
                                        List<DiamondExchangeHistory> exchangeHistoryList = FastJsonUtils
                                                .parseList(strHistory, DiamondExchangeHistory.class);
                                        DataWithPage dataPage = new DataWithPage();
                                        dataPage.dataList = new Items();
                                        dataPage.totalPage = totalPage;
                                        // An empty history still yields a page, with an empty item
                                        // list and the server's page count.
                                        if (!DataUtils.isEmpty(exchangeHistoryList)) {
                                            dataPage.dataList.addAll(exchangeHistoryList);
                                        }
                                        // A page that arrives after the subscriber has
                                        // unsubscribed is dropped instead of delivered.
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(dataPage);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onCompleted();
                                        }
                                    }

                                    @Override
                                    public void fail(String message) {
                                        BHToastUtil.show(message);
                                    }

                                });
                    }
                }
        );
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        // Registering the binder lets the multi-type adapter draw the DiamondExchangeHistory
        // objects that loadData puts in each page's Items.
        multiTypeAdapter.register(DiamondExchangeHistory.class, new DiamondExchangeHistoryBinder());
    }

    /**
     * Starts this screen from any context, and does nothing when the context is null.
     */
    public static void comeOnBaby(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DiamondExchangeHistoryActivity.class);
            context.startActivity(intent);
        }
    }

}

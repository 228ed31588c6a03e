/*
 * Lists wallet bill entries page by page on a RecyclerViewActivity screen. loadData wraps the
 * callback-based OneApi.getWalletBill request in an Observable that emits the parsed
 * WalletBillDetail and completes when the request finishes. It then maps that into a DataWithPage
 * with that page's deals and the total page count. initAdapter registers the view binder for deal
 * items, and comeOnBaby starts the screen.
 */
package com.veldatia.one.ui;

import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import android.content.Context;
import android.content.Intent;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.datalayer.http.api.OneApi;
import com.veldatia.one.model.mine.WalletBillDetail;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.WalletBillDetailViewBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * describe: show bill detail
 */

public class BillDetailActivity extends RecyclerViewActivity {

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // The request is sent anew on each subscription; the only link to unsubscription is the
        // isUnsubscribed checks before each emission.
        return Observable.unsafeCreate(new Observable.OnSubscribe<WalletBillDetail>() {
            @Override
            public void call(final Subscriber<? super WalletBillDetail> subscriber) {
                OneApi.getWalletBill(BillDetailActivity.this, page, new JsonCallback(BillDetailActivity.this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // Nothing is emitted when the body is null or does not parse, so the
                        // stream then completes with no page.
                        if (object != null) {
                            WalletBillDetail billDetail = FastJsonUtils.fromJson(object, WalletBillDetail.class);
                            if (billDetail != null) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(billDetail);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completion comes from onFinish rather than ok, so a response that ok
                        // drops still ends with onCompleted once onFinish runs.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).map(new Func1<WalletBillDetail, DataWithPage>() {
            @Override
            public DataWithPage call(WalletBillDetail walletBillDetail) {
                DataWithPage dataWithPage = new DataWithPage();
                dataWithPage.dataList = new Items();
                // deals must be non-null here, because addAll is called on it directly.
                dataWithPage.dataList.addAll(walletBillDetail.deals);
                // total_pages is passed through unchanged as totalPage.
                dataWithPage.totalPage = walletBillDetail.total_pages;
                return dataWithPage;
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        // Items of WalletBillDetail.DealsBean, which is what map fills the list with, are drawn by
        // WalletBillDetailViewBinder.
        multiTypeAdapter.register(WalletBillDetail.DealsBean.class, new WalletBillDetailViewBinder());
    }

    public static void comeOnBaby(Context context) {
        // A null context is ignored and no screen is started.
        if (context != null) {
            Intent intent = new Intent(context, BillDetailActivity.class);
            context.startActivity(intent);
        }
    }
}

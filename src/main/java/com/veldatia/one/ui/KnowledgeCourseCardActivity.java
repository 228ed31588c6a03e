/*
 * Shows a single-page list of knowledge course vouchers. loadData wraps the voucher API callback
 * in an Observable that emits one page holding the parsed cards plus a trailing footer item, then
 * completes. Tapping a card's use button posts a KnowledgeCourseCardUseEvent over EventBus and
 * closes the screen. The activity is registered with EventBus from initView until onDestroy, and
 * it reloads from page one whenever a BindPhoneEvent arrives.
 */
package com.veldatia.one.ui;

import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import android.content.Context;
import android.content.Intent;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.event.BindPhoneEvent;
import com.veldatia.one.event.KnowledgeCourseCardUseEvent;
import com.veldatia.one.ui.adapter.ViewBinder.KnowledgeCourseCardEmptyViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.KnowledgeCourseCardFooterViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.KnowledgeCourseCardItemViewBinder;
import com.veldatia.one.model.KnowledgeCourseCardItemInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class KnowledgeCourseCardActivity extends RecyclerViewActivity {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, KnowledgeCourseCardActivity.class));
    }

    /**
     * The caller's intent keeps its extras and flags; only its target class is overwritten.
     */
    public static void start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.setClass(context, KnowledgeCourseCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        // The wrapper's own footer is dropped because the list adds its own footer item after the
        // cards.
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
        // Needed for onEventMainThread to receive BindPhoneEvent; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Observable<DataWithPage> loadData(int pageNum) {
        // unsafeCreate adds no unsubscribe handling, so each emission below checks isUnsubscribed
        // itself.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                BingoApi.getKnowledgeCourseVouchers(activity, new JsonCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        // A null body emits no page, leaving completion to onFinish.
                        if (object == null) {
                            return;
                        }
                        List<KnowledgeCourseCardItemInfo> cardList = FastJsonUtils.parseList(
                                object.optString("vouchers"), KnowledgeCourseCardItemInfo.class);
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        // pageNum is never sent to the API, so the whole voucher list is treated
                        // as one page.
                        dataWithPage.totalPage = 1;
                        // The footer is added only when cards exist: three cards give four items,
                        // while an empty list gives none, so the empty view binder can show.
                        if (!DataUtils.isEmpty(cardList)) {
                            dataWithPage.dataList.addAll(cardList);
                            dataWithPage.dataList.add(new KnowledgeCourseCardFooterViewBinder
                                    .KnowledgeCourseCardFooter());
                        }

                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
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
                        // Failure only shows a toast; no onError is emitted from here.
                        BHToastUtil.show(message);
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            adapter) {
        adapter.register(KnowledgeCourseCardItemInfo.class, new
                KnowledgeCourseCardItemViewBinder(new KnowledgeCourseCardItemViewBinder
                        .OnUseCourseCardClickListener() {
                    @Override
                    public void onClick() {
                        // Posted before finish so listeners of the use event get it while this
                        // screen closes.
                        EventBus.getDefault().post(new KnowledgeCourseCardUseEvent());
                        finish();
                    }
                }));
        adapter.register(KnowledgeCourseCardFooterViewBinder.KnowledgeCourseCardFooter.class, new
                KnowledgeCourseCardFooterViewBinder());
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new KnowledgeCourseCardEmptyViewBinder();
    }

    /**
     * Called by EventBus through its method-name convention on the main thread, hence the unused
     * warning is suppressed.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(BindPhoneEvent event) {
        // Resetting the page first makes the reload start again from the first page.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

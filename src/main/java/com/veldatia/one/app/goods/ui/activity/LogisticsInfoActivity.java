/*
 * Shows tracking for one shipment: a parcel summary view on top and a timeline list of trace
 * entries below. start() packs the shipment id, goods image URL and goods count into the Intent,
 * and onCreate reads them back. loadData fetches the info through ShopApi, rebuilds the parcel
 * header and emits every trace as one page. The timeline decoration is attached only when there
 * are traces; an empty list shows the text empty view instead.
 */
package com.veldatia.one.app.goods.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.util.ParcelViewFactory;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.ui.adapter.binder.ItemLogisticsInfoViewBinder;
import com.veldatia.one.widgets.TimelineDecoration;
import com.veldatia.one.model.LogisticsInfo;
import com.veldatia.one.model.Trance;
import com.belnofen.common_library.utils.ViewUtils;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class LogisticsInfoActivity extends RecyclerViewActivity {
    private static final String PARAMS_SHIPMENT_ID = "shipment_id";
    private static final String PARAMS_GOODS_IMAGE_URL = "goods_img_url";
    private static final String PARAMS_GOODS_COUNT = "goods_count";

    /**
     * The count becomes the goods count shown on the parcel view; if the extra is missing, it
     * later defaults to 1.
     */
    public static void start(Context context, long shipment_id, String goodsImgUrl, int count) {
        Intent intent = new Intent(context, LogisticsInfoActivity.class);
        intent.putExtra(PARAMS_SHIPMENT_ID, shipment_id);
        intent.putExtra(PARAMS_GOODS_IMAGE_URL, goodsImgUrl);
        intent.putExtra(PARAMS_GOODS_COUNT, count);
        context.startActivity(intent);
    }

    private long shipmentId;
    private String goodsImgUrl;
    private int goodsCount;
    private LinearLayout ll_parcel;
    private RecyclerView.ItemDecoration timeLineDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are assigned before super.onCreate, so they are already set for whatever the
        // base setup calls. A missing shipment id reads as 0 and a missing count as 1.
        this.shipmentId = getIntent().getLongExtra(PARAMS_SHIPMENT_ID, 0);
        this.goodsCount = getIntent().getIntExtra(PARAMS_GOODS_COUNT, 1);
        this.goodsImgUrl = getIntent().getStringExtra(PARAMS_GOODS_IMAGE_URL);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Built once here and reused by every load; its dots have a 4dp radius and sit 17dp from
        // the left, matching the 17dp left margin of the parcel view.
        timeLineDecoration = new TimelineDecoration.Builder()
                .activeDotDrawable(ContextCompat.getDrawable(this, R.drawable.ic_shop_logistics_circle))
                .dotRadius(ViewUtils.dip2px(4))
                .dotMarginLeft(ViewUtils.dip2px(17))
                .dotColor(0xFFDFE0E5)
                .lineColor(0xFFEEEFF3)
                .lineWidth(1)
                .create();
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
        // loadData empties and refills this container each time logistics info parses.
        ll_parcel = (LinearLayout) findViewById(R.id.ll_parcel);
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // The callback API is wrapped with unsafeCreate, so each onNext and onCompleted checks
        // isUnsubscribed by hand.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                ShopApi.getLogisticsInfo(LogisticsInfoActivity.this, shipmentId, new JsonCallback(LogisticsInfoActivity.this) {
                    @Override
                    public void ok(JSONObject object) {
                        // A null body emits no page for this load.
                        if (null == object) {
                            return;
                        }
                        LogisticsInfo info = FastJsonUtils.fromJson(object, LogisticsInfo.class);
                        if (info != null) {
                            // The header is rebuilt on every successful parse; removeAllViews
                            // before addView keeps exactly one parcel view in the container.
                            View parcelView = ParcelViewFactory.createParcelView(
                                    LogisticsInfoActivity.this, false,
                                    goodsCount, info.ship_state, info.corp,
                                    info.no, goodsImgUrl);
                            ll_parcel.removeAllViews();
                            ll_parcel.addView(parcelView);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The margins are set after addView, and setLayoutParams still applies
                            // them because it requests a new layout.
                            params.topMargin = ViewUtils.dip2px(16);
                            params.leftMargin = ViewUtils.dip2px(17);
                            parcelView.setLayoutParams(params);
                        }
                        // A page is emitted even when info is null or has no traces, so
                        // subscribers get an empty list rather than nothing.
                        DataWithPage data = new DataWithPage();
                        data.dataList = new Items();
                        data.totalPage = Integer.MAX_VALUE;
                        if (null != info && !DataUtils.isEmpty(info.traces)) {
                            data.dataList.addAll(info.traces);
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(data);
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
                        // On failure only a toast is shown; this method sends no onNext or
                        // onError.
                        BHToastUtil.show(message);
                    }
                });
            }
        }).doOnNext(new Action1<DataWithPage>() {
            @Override
            public void call(DataWithPage dataWithPage) {
                // This guard skips decoration handling if no decoration has been built yet.
                if (null == timeLineDecoration) {
                    return;
                }
                // The decoration is removed first so repeated loads never stack it twice. It is
                // re-added only when traces exist, so the empty view gets no timeline dots.
                getRecyclerView().removeItemDecoration(timeLineDecoration);
                if (!DataUtils.isEmpty(dataWithPage.dataList)) {
                    getRecyclerView().addItemDecoration(timeLineDecoration);
                }
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        // Each Trance in the emitted list is drawn by this binder.
        adapter.register(Trance.class, new ItemLogisticsInfoViewBinder());
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        // This text appears when the emitted page has no traces.
        return new TextViewBinder("没查到快递信息，请等会再试~");
    }

    @Override
    protected boolean isMultiPage() {
        return false;
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_logistics;
    }
}

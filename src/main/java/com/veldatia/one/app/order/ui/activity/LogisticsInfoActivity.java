/*
 * Shows the tracking timeline of one shipment as a single, unpaged list. start packs the shipment
 * id, goods image URL and goods count into the intent, and onCreate copies them into fields before
 * the base setup runs. loadData wraps the ShopApi callback in an Observable: a successful response
 * rebuilds the parcel header and emits every trace entry as one page, and onFinish completes the
 * stream. A doOnNext step then attaches the timeline decoration only when that page has entries.
 * provideEmptyViewBinder supplies the text item for an empty result.
 */
package com.veldatia.one.app.order.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.shop.util.ParcelViewFactory;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.ui.adapter.binder.ItemLogisticsInfoViewBinder;
import com.veldatia.one.widgets.TimelineDecoration;
import com.veldatia.one.model.LogisticsInfo;
import com.veldatia.one.model.Trance;
import com.belnofen.common_library.net.OkHttpCallback;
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
     * Built once in initView; loadData attaches or detaches it on every page depending on whether
     * entries came back.
     */
    private RecyclerView.ItemDecoration timeLineDecoration;
    private long shipmentId;
    private int goodsCount;
    private String goodsImgUrl;

    private LinearLayout ll_parcel;

    public static void start(Context context, long shipmentId, String imageUrl, int goodsCount) {
        Intent starter = new Intent(context, LogisticsInfoActivity.class);
        starter.putExtra(PARAMS_SHIPMENT_ID, shipmentId);
        starter.putExtra(PARAMS_GOODS_IMAGE_URL, imageUrl);
        starter.putExtra(PARAMS_GOODS_COUNT, goodsCount);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing extras fall back to shipment id 0 and goods count 1.
        shipmentId = getIntent().getLongExtra(PARAMS_SHIPMENT_ID, 0);
        goodsCount = getIntent().getIntExtra(PARAMS_GOODS_COUNT, 1);
        goodsImgUrl = getIntent().getStringExtra(PARAMS_GOODS_IMAGE_URL);
        // The extras are read before super.onCreate so the fields already hold their values for
        // any hook the base class calls from inside onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        timeLineDecoration = new TimelineDecoration.Builder()
                .activeDotDrawable(ContextCompat.getDrawable(this, R.drawable
                        .ic_shop_logistics_circle))
                .dotRadius(ViewUtils.dip2px(4))
                .dotMarginLeft(ViewUtils.dip2px(17))
                .dotColor(0xFFDFE0E5)
                .lineColor(0xFFEEEFF3)
                .lineWidth(1)
                .create();

        // 取消分页功能
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();

        ll_parcel = (LinearLayout) findViewById(R.id.ll_parcel);
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription issues a fresh request, and the emitter does no unsubscribe handling
        // of its own, so the callbacks check isUnsubscribed before each emission.
        Observable<DataWithPage> observable = Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                ShopApi.getLogisticsInfo(LogisticsInfoActivity.this, shipmentId, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject body) {
                        // A null body returns at once, so no page is emitted for this response.
                        if (body == null) {
                            return;
                        }

                        final LogisticsInfo logisticsInfo = FastJsonUtils.fromJson(body, LogisticsInfo
                                .class);
                        // The header is only rebuilt when parsing succeeds; otherwise the previous
                        // parcel view stays in place.
                        if (logisticsInfo != null) {
                            View parcelView = ParcelViewFactory.createParcelView(LogisticsInfoActivity.this,
                                    false, goodsCount,
                                    logisticsInfo.ship_state, logisticsInfo.corp, logisticsInfo.no, goodsImgUrl);
                            // Clearing first keeps repeated loads, such as a refresh, from
                            // stacking several parcel views.
                            ll_parcel.removeAllViews();
                            ll_parcel.addView(parcelView);
                            // The margins, 16dp on top and 17dp on the left, are applied after
                            // addView, replacing the parameters the view was added with.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = ViewUtils.dip2px(16);
                            params.leftMargin = ViewUtils.dip2px(17);
                            parcelView.setLayoutParams(params);
                        }

                        // A page is emitted even if parsing failed or there are no traces,
                        // carrying an empty list in that case.
                        DataWithPage data = new DataWithPage();
                        data.dataList = new Items();
                        // 不需要分页查询，因此页数返回整数的最大值
                        data.totalPage = Integer.MAX_VALUE;
                        if (logisticsInfo != null && !DataUtils.isEmpty(logisticsInfo.traces)) {
                            data.dataList.addAll(logisticsInfo.traces);
                        }

                        // Skips emitting when the subscriber has already gone, for example after
                        // the screen stopped listening.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(data);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Completion comes from onFinish rather than from ok, so the stream is
                        // only completed when the callback reports that the request has finished.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // Failure only shows the message; nothing is signalled to the subscriber
                        // from here.
                        BHToastUtil.show(msg);
                    }
                });
            }
        });
        // doOnNext runs before the page reaches the subscriber, so the decoration is in place when
        // the items are shown.
        return observable.doOnNext(new Action1<DataWithPage>() {
            @Override
            public void call(DataWithPage dataWithPage) {
                // Guards against a page arriving before initView has built the decoration.
                if (timeLineDecoration == null) {
                    return;
                }

                // Removing first keeps reloads from adding the same decoration twice and drops the
                // dots when a later load returns nothing.
                getRecyclerView().removeItemDecoration(timeLineDecoration);
                // if no data，no need show circle
                if (!DataUtils.isEmpty(dataWithPage.dataList)) {
                    getRecyclerView().addItemDecoration(timeLineDecoration);
                }
            }
        });
    }

    @Override
    protected boolean isMultiPage() {
        // Together with the maximal totalPage, this keeps the screen to one request per load.
        return false;
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Trance is the element type of the traces list added to each page, so each entry is drawn
        // by this binder.
        adapter.register(Trance.class, new ItemLogisticsInfoViewBinder());
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        // Text for the case where the page comes back with no entries.
        return new TextViewBinder("没查到快递信息，请等会再试~");
    }
}

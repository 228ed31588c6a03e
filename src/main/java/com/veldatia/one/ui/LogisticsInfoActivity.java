/*
 * Shows the shipping progress of one shipment: a header with the goods image, item count, tracking
 * number and a copy button, then one page of trace entries in a list with a timeline drawn beside
 * them. The static start method packs four extras that onCreate unpacks into fields. initView
 * builds the header and the timeline decoration. loadData wraps the shop API callback in an
 * Observable whose result both fills the header through updateHeaderUI and supplies the list
 * items, each drawn by the binder registered in initAdapter. An empty result drops the timeline
 * and leaves the list to the empty-view binder.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.model.LogisticsInfo;
import com.veldatia.one.model.Trance;
import com.veldatia.one.ui.adapter.binder.ItemLogisticsInfoViewBinder;
import com.veldatia.one.ui.adapter.binder.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.utils.ClipboardUtils;
import com.veldatia.one.widgets.TimelineDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 物流信息
 */

public class LogisticsInfoActivity extends RecyclerViewActivity {

    private static final String PARAMS_SHIPMENT_ID    = "shipment_id";
    private static final String PARAMS_LOGISTICS_ID   = "logistics_id";
    private static final String PARAMS_GOODS_IMAGE_URL = "goods_img_url";
    private static final String PARAMS_GOODS_COUNT     = "goods_count";

    private int                   shipmentId;
    private String                logisticsId;
    private String                goodsImgUrl;
    private int                   goodsCount;
    private RecyclerView.ItemDecoration timeLineDecoration;
    private TextView              tvStatus;
    private TextView              tvChannel;

    /**
     * Launch entry point. The extra keys used here must match the ones read back in onCreate.
     */
    public static void start(Context context, int shipmentId, String logisticsId, String goodsImgUrl,
                             int goodsCount) {
        Intent intent = new Intent(context, LogisticsInfoActivity.class);
        intent.putExtra(PARAMS_SHIPMENT_ID, shipmentId);
        intent.putExtra(PARAMS_LOGISTICS_ID, logisticsId);
        intent.putExtra(PARAMS_GOODS_IMAGE_URL, goodsImgUrl);
        intent.putExtra(PARAMS_GOODS_COUNT, goodsCount);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields already hold their values when
        // anything the base class runs during creation uses them. A missing shipment id falls back
        // to 0 and a missing count falls back to 1.
        shipmentId = getIntent().getIntExtra(PARAMS_SHIPMENT_ID, 0);
        logisticsId = getIntent().getStringExtra(PARAMS_LOGISTICS_ID);
        goodsCount = getIntent().getIntExtra(PARAMS_GOODS_COUNT, 1);
        goodsImgUrl = getIntent().getStringExtra(PARAMS_GOODS_IMAGE_URL);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The decoration is only built here. loadData attaches it once data is present.
        timeLineDecoration = new TimelineDecoration.Builder()
                .activeDotDrawable(ContextCompat.getDrawable(this, R.drawable
                        .ic_express_green_dot)).dotRadius(12).lineWidth(2)
                .dotTopDistance(80).create();
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
        ImageLoaderProxy.load(goodsImgUrl, (ImageView) findViewById(R.id.img_goods));
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvChannel = (TextView) findViewById(R.id.tv_channel);
        ((TextView) findViewById(R.id.tv_goods_count)).setText(goodsCount + "件商品");
        ((TextView) findViewById(R.id.tv_id)).setText(logisticsId);
        // Tapping the copy icon puts the tracking number on the clipboard, confirms with a toast
        // and reports the click to the analytics SDK.
        findViewById(R.id.img_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClipboardUtils.copyText(logisticsId, v.getContext());
                BHToastUtil.show("已复制快递单号到剪切板");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The page argument is not used. Every call requests the whole trace list for shipmentId,
     * which matches isMultiPage returning false.
     */
    @Override
    protected Observable<DataWithPage> loadData(int page) {
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                ShopApi.getLogisticsInfo(LogisticsInfoActivity.this, shipmentId, new
                        JsonCallback(LogisticsInfoActivity.this) {

                            @Override
                            public void ok(JSONObject jsonObject) {
                                // A null body emits no page and leaves the header as it was.
                                if ( jsonObject == null ) {
                                    return;
                                }
                                LogisticsInfo info = FastJsonUtils.fromJson(jsonObject,
                                        LogisticsInfo.class);

                                // The header is refreshed whenever parsing produced an object,
                                // even if its trace list turns out to be empty.
                                updateHeaderUI(info);

                                DataWithPage data = new DataWithPage();
                                data.dataList = new Items();
                                data.totalPage = Integer.MAX_VALUE;
                                // The item list is always created, so it is empty but never null
                                // when parsing failed or there are no traces.
                                if ( info != null && !DataUtils.isEmpty(info.traces) ) {
                                    data.dataList.addAll(info.traces);
                                }
                                // The guard keeps a response that arrives after the subscription
                                // was dropped from being delivered.
                                if ( !subscriber.isUnsubscribed() ) {
                                    subscriber.onNext(data);
                                }
                            }

                            @Override
                            public void onFinish() {
                                if ( !subscriber.isUnsubscribed() ) {
                                    subscriber.onCompleted();
                                }
                            }


                            // Errors are only shown as a toast. The subscriber receives no
                            // onError.
                            @Override
                            public void fail(String msg) {
                                BHToastUtil.show(msg);
                            }
                        });
            }
        }).doOnNext(new Action1<DataWithPage>() {
            @Override
            public void call(DataWithPage dataWithPage) {
                // Removing first keeps a reload from stacking a second copy of the same
                // decoration. It is added back only when the new list has items, so an empty list
                // gets no timeline.
                if ( timeLineDecoration != null ) {
                    getRecyclerView().removeItemDecoration(timeLineDecoration);
                    if ( !DataUtils.isEmpty(dataWithPage.dataList) ) {
                        getRecyclerView().addItemDecoration(timeLineDecoration);
                    }
                }
            }
        });
    }

    private void updateHeaderUI(LogisticsInfo info) {
        // tvStatus is only assigned in initView, so this skips a response that arrives before the
        // header views exist.
        if ( info == null || tvStatus == null ) {
            return;
        }
        TextUtil.safeSetText(tvStatus, info.ship_state);
        TextUtil.safeSetText(tvChannel, info.corp);
    }


    @Override
    protected boolean isMultiPage() {
        return false;
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            multiTypeAdapter) {
        // Each Trance item from the response is drawn by this binder. Without this registration
        // the adapter has no binder for those items.
        multiTypeAdapter.register(Trance.class, new ItemLogisticsInfoViewBinder());
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        // Shown when the list is empty. The text tells the user that no courier information was
        // found and to try again later.
        return new TextViewBinder("没查到快递信息，请等会再试~");
    }
}

/*
 * Lets the user pick a second weight record to compare against one passed in, from a paged list of
 * body-fat-scale records. loadData fetches each page through RecordApi and emits it to the
 * RecyclerViewActivity base, and also collects every record in recordsList. The view binder
 * reports taps through its listener, which stores the tapped position in mSelectIndex. The compare
 * button reads recordsList at that position and opens ScaleRecordDataCompareActivity only when
 * both records are present and have a positive body fat value.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.ui.adapter.binder.ScaleRecordCompareDateViewBinder;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.NumberUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;

public class ScaleRecordCompareDatePickActivity extends RecyclerViewActivity {
    /**
     * Holds every page loaded so far, in load order, so that mSelectIndex can index into it. It is
     * cleared when page 1 loads.
     */
    List<WeightRecord> recordsList = new ArrayList<>();
    private WeightRecord sourceRecord;
    private WeightRecord destRecord;
    /**
     * Starts at 0, so the first record is used if the user taps nothing.
     */
    private int           mSelectIndex = 0;

    ScaleRecordCompareDateViewBinder scaleRecordCompareDateViewBinder = new ScaleRecordCompareDateViewBinder(new ScaleRecordCompareDateViewBinder.OnDateSelectedListener() {
        @Override public void onSelect(int position) {
            mSelectIndex = position;
        }
    });
    private TextView tvHeader;

    public static final String EXTRA_SOURCE_RECORD = "extra_source_record";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceRecord = (WeightRecord) getIntent().getSerializableExtra(EXTRA_SOURCE_RECORD);
        if (sourceRecord != null) {
            // The header prompt includes the source record's record_on date, reformatted as
            // yyyy-MM-dd.
            tvHeader.setText("已选择 " + DateFormatUtils.string2String(sourceRecord.record_on, "yyyy-MM-dd") + " 的体重数据，要跟以下哪天的数据进行对比？");
        }


    }

    @Override protected void initView() {
        super.initView();
        tvHeader = findViewById(R.id.tv_header);
        findViewById(R.id.tv_data_compare).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override public void onClick(View v) {
                // Every return path calls trackViewOnClick first, so the click is tracked whether
                // or not the compare screen opens.
                if (DataUtils.isEmpty(recordsList)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                destRecord = recordsList.get(mSelectIndex);
                // The comparison needs body fat on both sides. A record whose bodyfat parses to
                // zero or less stops here without any message.
                if (sourceRecord == null || NumberUtils.safeParseFloat(sourceRecord.bodyfat) <= 0f) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (destRecord == null || NumberUtils.safeParseFloat(destRecord.bodyfat) <= 0f) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ScaleRecordDataCompareActivity.start(activity, sourceRecord, destRecord);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override protected Observable<DataWithPage> loadData(final int page) {
        // Wraps the callback API in an Observable: ok emits one DataWithPage and onFinish
        // completes. Both check isUnsubscribed, so nothing is delivered after the subscriber has
        // gone.
        return Observable.unsafeCreate((Observable.OnSubscribe<DataWithPage>) subscriber -> RecordApi
                .getBodyFatScaleRecords(activity, page, new OkHttpCallback() {
                    @Override public void ok(JSONObject response) {
                        // A null response emits no page.
                        if (response == null) {
                            return;
                        }
                        int totalPage = response.optInt("total_pages");
                        List<WeightRecord> records = FastJsonUtils.parseList(response.optString("records"), WeightRecord.class);
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        dataWithPage.totalPage = totalPage;
                        // Page 1 is a fresh load, so the old records are dropped before this page
                        // is added. Later pages append.
                        if (page == 1) {
                            recordsList.clear();
                        }
                        if (!DataUtils.isEmpty(records)) {
                            dataWithPage.dataList.addAll(records);
                            recordsList.addAll(records);
                        }
                        if (page == 1) {
                            // The binder's selection is reset on page 1 as well, so it starts over
                            // together with the cleared list.
                            scaleRecordCompareDateViewBinder.resetCurrentSelectIndex();
                        }
                        // Tells the binder whether this is the final page. For example, page 3
                        // with total_pages 3 passes true.
                        scaleRecordCompareDateViewBinder.setLastPageLoaded(page == totalPage);

                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    }

                    @Override public void onFinish() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override public void fail(String msg) {
                        // On failure the message is only shown as a toast.
                        BHToastUtil.show(msg);
                    }
                }));
    }

    @Override protected int provideContentView() {
        return R.layout.activity_scale_record_compare_date_pick;
    }

    @Override protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Every WeightRecord row is drawn by this one binder instance, whose listener updates
        // mSelectIndex.
        adapter.register(WeightRecord.class, scaleRecordCompareDateViewBinder);
    }

    public static void start(Context context, WeightRecord record) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ScaleRecordCompareDatePickActivity.class);
        intent.putExtra(EXTRA_SOURCE_RECORD, record);
        context.startActivity(intent);
    }


}

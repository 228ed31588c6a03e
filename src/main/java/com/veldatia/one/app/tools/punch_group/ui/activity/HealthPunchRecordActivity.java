/*
 * Shows deposit transaction records under a summary header. Menu item 1 opens the question page in
 * the in-app browser. loadData fetches the record, keeps it in mHealthPunchRecord, fills the
 * header from it and returns its details as list rows. initAdapter inflates the header, and that
 * also assigns the TextView fields refreshHeaderView writes to.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.widgets.refresh.PageData;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchTransactionRecordViewBinder;
import com.veldatia.one.datalayer.HealthCheckInRepository;
import com.veldatia.one.ui.base.RecyclerViewActivity;
import com.veldatia.one.model.HealthPunchRecord;
import com.veldatia.one.model.HealthPunchTransactionInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 保证金流水
 */
public class HealthPunchRecordActivity extends RecyclerViewActivity {

    private TextView tvTotalPutin;
    private TextView tvTotalEarn;
    private TextView tvTotalSuccess;
    private TextView tvInOutDetail;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, HealthPunchRecordActivity.class));
    }

    /**
     * Keeps the caller's extras and flags and only replaces the target class; intent must not be
     * null.
     */
    public static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        intent.setClass(context, HealthPunchRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the same id matched in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, 1, "常见问题")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    private static final String URL_COMMON_QUESTION = "https://shop.example/store/pages/faq_bet_group";

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu tracking runs on both paths before returning, for the handled item and for items
        // passed to super.
        switch (item.getItemId()) {
            case 1:
                BrowserActivity.comeOnBaby(this, "常见问题", URL_COMMON_QUESTION);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
        }
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }

    private HealthPunchRecord mHealthPunchRecord;

    @NotNull
    @Override
    protected Single<PageData> loadData(int page) {
        return HealthCheckInRepository.INSTANCE.getHealthPunchRecord().map(new Function<HealthPunchRecord, PageData>() {
            @Override
            public PageData apply(HealthPunchRecord data) throws Exception {
                // The header and the rows come from the same response, so they always match.
                mHealthPunchRecord = data;
                refreshHeaderView();
                PageData pageData = new PageData(new ArrayList(), 1);
                // A null record or empty details gives an empty page.
                if (mHealthPunchRecord != null && !DataUtils.isEmpty(mHealthPunchRecord.details)) {
                    pageData.getDataList().addAll(mHealthPunchRecord.details);
                }
                return pageData;
            }
        });
    }

    @Override
    protected void initAdapter(@NotNull LoadMoreRcvAdapterWrapper mAdapter, @NotNull MultiTypeAdapter multiTypeAdapter) {
        mAdapter.removeFooterView();
        mAdapter.loadFail();
        // Attaching the header here assigns the four TextView fields that refreshHeaderView
        // checks.
        mAdapter.setHeaderView(getHeaderView());
        multiTypeAdapter.register(HealthPunchTransactionInfo.class, new HealthPunchTransactionRecordViewBinder());
    }

    private View getHeaderView() {
        // Passing false takes the RecyclerView's layout parameters without attaching the view,
        // because the adapter adds it as a header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_health_punch_record, getRecyclerView(), false);
        tvTotalPutin = headerView.findViewById(R.id.tv_total_putin);
        tvTotalEarn = headerView.findViewById(R.id.tv_total_earn);
        tvTotalSuccess = headerView.findViewById(R.id.tv_total_success);
        tvInOutDetail = headerView.findViewById(R.id.tv_in_out_detail);
        return headerView;
    }

    @SuppressLint("DefaultLocale")
    private void refreshHeaderView() {
        // Only tvTotalPutin is checked because all four views are assigned together in
        // getHeaderView; until then, or without data, nothing is written.
        if (tvTotalPutin == null || mHealthPunchRecord == null) {
            return;
        }
        // Amounts are divided by 100 and shown with two decimals, so 12345 becomes "123.45";
        // format uses the default locale, so the decimal separator can differ.
        tvTotalPutin.setText(String.format("%.2f", mHealthPunchRecord.total_deposit / 100f));
        tvTotalEarn.setText(String.format("%.2f", mHealthPunchRecord.total_bonus / 100f));
        tvTotalSuccess.setText(mHealthPunchRecord.success_count + "");
        // The detail label is shown only when there are detail rows.
        tvInOutDetail.setVisibility(DataUtils.isEmpty(mHealthPunchRecord.details) ? View.GONE : View.VISIBLE);
    }
}

package com.veldatia.one.app.community.ui.activity;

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
import com.veldatia.one.datalayer.HealthCheckInRepository;
import com.veldatia.one.ui.BrowserActivity;
import com.veldatia.one.ui.adapter.binder.HealthPunchTransactionRecordViewBinder;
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

public class HealthPunchRecordActivity extends RecyclerViewActivity {
    private HealthPunchRecord mHealthPunchRecord;
    private TextView          tvTotalPutin;
    private TextView          tvTotalEarn;
    private TextView          tvTotalSuccess;
    private TextView          tvInOutDetail;

    private static final String URL_COMMON_QUESTION = "https://help.example/store/pages/faq_bet_group";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 must match the case in onOptionsItemSelected. 2 keeps the item always shown in the
        // bar.
        menu.add(0, 1, 1, "常见问题").setShowAsAction(2);
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case 1:
                result = true;
                // Opens the FAQ page in the in-app browser, titled with the same text as the menu
                // item.
                BrowserActivity.comeOnBaby(HealthPunchRecordActivity.this, "常见问题", URL_COMMON_QUESTION);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);

        return result;
    }

    @NotNull
    @Override
    protected Single<PageData> loadData(int page) {
        return HealthCheckInRepository.INSTANCE
                .getHealthPunchRecord()
                .map(new Function<HealthPunchRecord, PageData>() {
                    @Override
                    public PageData apply(@io.reactivex.annotations.NonNull HealthPunchRecord healthPunchRecord)
                            throws Exception {
                        // Stored first because refreshHeaderView reads this field.
                        mHealthPunchRecord = healthPunchRecord;

                        // Returns early while the header views are not yet created.
                        refreshHeaderView();

                        // The whole record becomes one PageData. Null or empty details yield an
                        // empty list.
                        PageData pageData = new PageData(new ArrayList(), 1);
                        if (mHealthPunchRecord != null && !DataUtils.isEmpty(mHealthPunchRecord.details)) {
                            pageData.getDataList().addAll(mHealthPunchRecord.details);
                        }
                        return pageData;
                    }
                });
    }

    @Override
    protected void initAdapter(@NotNull LoadMoreRcvAdapterWrapper wrapper,
                               @NotNull MultiTypeAdapter mAdapter) {
        // The load-more footer is removed because all entries arrive in a single load.
        wrapper.removeFooterView();
        wrapper.loadFail();

        // The header views are assigned here. Until then refreshHeaderView skips its work.
        wrapper.setHeaderView(getHeaderView());
        mAdapter.register(HealthPunchTransactionInfo.class, new HealthPunchTransactionRecordViewBinder());
    }

    private View getHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_health_punch_record,
                getRecyclerView(), false);

        tvTotalPutin = headerView.findViewById(R.id.tv_total_putin);
        tvTotalEarn = headerView.findViewById(R.id.tv_total_earn);
        tvTotalSuccess = headerView.findViewById(R.id.tv_total_success);
        tvInOutDetail = headerView.findViewById(R.id.tv_in_out_detail);

        return headerView;

    }

    /**
     * %.2f follows the default locale, so the decimal separator can differ by device locale.
     */
    @SuppressLint("DefaultLocale")
    private void refreshHeaderView() {
        // Only tvTotalPutin is checked, because getHeaderView assigns all four text views
        // together.
        if (tvTotalPutin == null || mHealthPunchRecord == null) {
            return;
        }

        // to yuan
        tvTotalPutin.setText(String.format("%.2f", mHealthPunchRecord.total_deposit / 100f));
        // Same cents-to-yuan rule: total_bonus 1250 shows as "12.50". Values are rounded to two
        // places.
        tvTotalEarn.setText(String.format("%.2f", mHealthPunchRecord.total_bonus / 100f));

        // Concatenation turns the count into text. Passing the int directly to setText would treat
        // it as a resource id.
        tvTotalSuccess.setText("" + mHealthPunchRecord.success_count);

        // The detail label is hidden when there are no entries to list.
        tvInOutDetail.setVisibility(
                DataUtils.isEmpty(mHealthPunchRecord.details) ? View.GONE : View.VISIBLE);
    }

    // ------------------------------------------------------------------
    // 启动
    // ------------------------------------------------------------------

    public static void start(Context context) {
        // A null context is ignored without starting anything.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, HealthPunchRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The caller's intent keeps its extras, but its target class is replaced. The intent must not
     * be null.
     */
    public static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        intent.setClass(context, HealthPunchRecordActivity.class);
        context.startActivity(intent);
    }
}

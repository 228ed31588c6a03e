/*
 * Shows health check-in transactions under a summary header, and adds a "常见问题" menu action that
 * opens a help page in BrowserActivity. loadData fetches the whole record, keeps it in
 * mHealthPunchRecord, refreshes the header, and returns the record's detail list as a single page
 * for the adapter set up in initAdapter. getHeaderView fills in the header TextViews, and
 * refreshHeaderView reads them. refreshHeaderView does nothing until both the views and a record
 * exist.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.HealthCheckInRepository;
import com.veldatia.one.model.HealthPunchRecord;
import com.veldatia.one.model.HealthPunchTransactionInfo;
import com.veldatia.core.widgets.refresh.PageData;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.HealthPunchTransactionRecordViewBinder;
import com.veldatia.one.ui.base.RecyclerViewActivity;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public class HealthPunchRecordActivity extends RecyclerViewActivity {
    private static final String URL_COMMON_QUESTION = "https://help.example/store/pages/faq_bet_group";

    private TextView tvTotalPutin;
    private TextView tvTotalEarn;
    private TextView tvTotalSuccess;
    private TextView tvInOutDetail;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id is Menu.FIRST, which is the id onOptionsItemSelected matches.
        MenuItem item = menu.add(Menu.NONE, Menu.FIRST, Menu.FIRST, "常见问题");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                // Returning true consumes the click. Any other id falls through to super.
                BrowserActivity.comeOnBaby(this, "常见问题", URL_COMMON_QUESTION);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set by the loadData mapper and read by refreshHeaderView, so the header always reflects the
     * most recently loaded record.
     */
    private HealthPunchRecord mHealthPunchRecord;

    @NotNull
    @Override
    protected Single<PageData> loadData(int page) {
        // The page argument is not used. Every call fetches the full record from the repository.
        return HealthCheckInRepository.INSTANCE.getHealthPunchRecord()
                .map(new Function<HealthPunchRecord, PageData>() {
                    @Override
                    public PageData apply(HealthPunchRecord healthPunchRecord) throws Exception {
                        mHealthPunchRecord = healthPunchRecord;

                        // The header is updated from the new record before the page data is built,
                        // whether or not the record has any details.
                        refreshHeaderView();

                        // The list starts out empty, so a null record or empty details produce an
                        // empty page instead of an error.
                        PageData pageData = new PageData(new ArrayList<>(), 1);

                        if (mHealthPunchRecord != null && !DataUtils.isEmpty(mHealthPunchRecord.details)) {
                            pageData.getDataList().addAll(mHealthPunchRecord.details);
                        }
                        return pageData;
                    }
                });
    }

    @Override
    protected void initAdapter(@NotNull LoadMoreRcvAdapterWrapper adapterWrapper, @NotNull MultiTypeAdapter adapter) {
        adapterWrapper.removeFooterView();
        adapterWrapper.loadFail();
        // Attaching the header here is what creates the header TextViews that refreshHeaderView
        // needs.
        adapterWrapper.setHeaderView(getHeaderView());
        adapter.register(HealthPunchTransactionInfo.class, new HealthPunchTransactionRecordViewBinder());
    }

    private View getHeaderView() {
        // The view is inflated with the RecyclerView as parent but attachToRoot set to false. This
        // gives it layout params without adding it to the list directly, because the adapter
        // wrapper places it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_health_punch_record, getRecyclerView(),
                false);
        tvTotalPutin = headerView.findViewById(R.id.tv_total_putin);
        tvTotalEarn = headerView.findViewById(R.id.tv_total_earn);
        tvTotalSuccess = headerView.findViewById(R.id.tv_total_success);
        tvInOutDetail = headerView.findViewById(R.id.tv_in_out_detail);

        return headerView;
    }

    private void refreshHeaderView() {
        // tvTotalPutin stands in for all four header views, since getHeaderView assigns them
        // together.
        if (tvTotalPutin == null || mHealthPunchRecord == null) {
            return;
        }
        //数据为分，转为元
        tvTotalPutin.setText(String.format("%.2f", mHealthPunchRecord.total_deposit / 100f));
        tvTotalEarn.setText(String.format("%.2f", mHealthPunchRecord.total_bonus / 100f));
        tvTotalSuccess.setText(mHealthPunchRecord.success_count + "");

        // The in/out detail label shows only when there is at least one detail row.
        tvInOutDetail.setVisibility(DataUtils.isEmpty(mHealthPunchRecord.details) ? View.GONE : View.VISIBLE);
    }

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, HealthPunchRecordActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Reuses the caller's intent so its extras are kept, and setClass points it at this activity.
     * The intent must not be null.
     */
    public static void start(Context context, Intent intent) {
        if (context != null) {
            intent.setClass(context, HealthPunchRecordActivity.class);
            context.startActivity(intent);
        }
    }
}

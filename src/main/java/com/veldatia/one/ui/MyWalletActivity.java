/*
 * Shows the signed-in user's wallet: total, frozen and available amounts plus an embedded detail
 * page loaded into the inherited web view. onCreate binds the views, then processView starts the
 * refresh spinner and wires pull-to-refresh, and processData requests the wallet detail. A
 * successful response is parsed into a WalletDetail and passed to refreshView, while onFinish
 * stops the spinner. Every refresh, whether on entry or by pull, runs through this same path.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.OneApi;
import com.veldatia.one.model.mine.WalletDetail;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.veldatia.one.utils.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

/**
 * Registers the screen with ARouter under this path, so it can be opened by route as well as
 * through comeOnBaby.
 */
@Route(path = "/account/wallet")
public class MyWalletActivity extends BaseBrowserActivity {

    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_freeze_money)
    TextView tvFreezeMoney;
    @BindView(R.id.tv_available_money)
    TextView tvAvailableMoney;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.ll_money_detail)
    LinearLayout llMoneyDetail;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before processView and processData, because both reach the bound
        // views and would hit null fields otherwise.
        ButterKnife.bind(this);
        getAppbar().setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_my_wallet));
        getToolbar().setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_my_wallet));
        processView();
        processData();
    }

    private void processView() {
        noDisplayBrowserTitle();
        // The spinner is turned on before the first request, so the initial load looks like a pull
        // refresh; onFinish turns it off.
        srl.setRefreshing(true);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull simply reissues the same request, and the result replaces whatever is
                // currently shown.
                processData();
            }
        });
    }

    private void processData() {
        OneApi.getWalletDetail(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A null body skips parsing, so the views keep their previous values.
                if (object != null) {
                    WalletDetail walletDetail = FastJsonUtils.fromJson(object, WalletDetail.class);
                    refreshView(walletDetail);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The null check keeps a late callback from touching an unbound view.
                if (srl != null)
                    srl.setRefreshing(false);
            }
        });
    }

    private void refreshView(WalletDetail walletDetail) {
        if (walletDetail != null) {
            // TextUtils.isEmpty also treats null as empty, so a missing amount shows as blank
            // text.
            tvTotalMoney.setText(TextUtils.isEmpty(walletDetail.total) ? "" : walletDetail.total);
            tvFreezeMoney.setText(TextUtils.isEmpty(walletDetail.freeze) ? "" : walletDetail.freeze);
            tvAvailableMoney.setText(TextUtils.isEmpty(walletDetail.active) ? "" : walletDetail.active);

            // The page loads only when a URL is supplied; otherwise the web view keeps its prior
            // content.
            if (!TextUtils.isEmpty(walletDetail.detail_url)) {
                webView.loadUrl(UrlUtils.handleUrl(walletDetail.detail_url));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_wallet, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches record the menu click with SensorsData after the click has been handled.
        switch (item.getItemId()) {
            case R.id.action_bill:
                BillDetailActivity.comeOnBaby(this);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            default:
                // Ids other than the bill item go to the superclass, and its result is returned
                // unchanged.
                boolean handled = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return handled;
        }
    }

    /**
     * A null context is ignored without any error.
     */
    public static void comeOnBaby(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MyWalletActivity.class);
            context.startActivity(intent);
        }
    }

}

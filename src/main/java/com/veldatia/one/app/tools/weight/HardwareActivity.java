package com.veldatia.one.app.tools.weight;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.watch.entity.SmartWatchesData;
import com.veldatia.one.app.tools.watch.ui.activity.SmartWatchActivity;
import com.veldatia.one.datalayer.PassportRepository;
import com.veldatia.one.model.WeightScale;
import com.veldatia.one.ui.ConfigureWifiActivity;
import com.veldatia.one.utils.scale.ScaleBindingHelper;
import com.belnofen.common_library.common.OnePreference;

/**
 * My devices: the body-fat scale (bound or not, with Wi-Fi set-up for a Wi-Fi scale) and the
 * smart watches. Each row opens that device's own screen.
 */
@Route(path = "/account/hardware")
public class HardwareActivity extends BaseActivity {

    @BindView(R.id.tv_scale_name)
    TextView tvScaleName;
    @BindView(R.id.tv_scale_go)
    TextView tvScaleGo;
    @BindView(R.id.tv_scale_status)
    TextView tvScaleStatus;
    @BindView(R.id.rl_scale)
    RelativeLayout rlScale;
    @BindView(R.id.rl_watch)
    RelativeLayout rl_watch;
    @BindView(R.id.tv_watch_status)
    TextView tv_watch_status;
    @BindView(R.id.tv_configure_wifi)
    TextView tv_configure_wifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware);
        ButterKnife.bind(this);
        setTitle("我的设备");
        // Bound or not, the scale row goes through the scale flow: weighing for a bound scale,
        // the scale introduction otherwise.
        VIewExKt.setOnAvoidMultipleClickListener(rlScale,
                (com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener) view -> ScaleBindingHelper.startScan(HardwareActivity.this, 0));
        VIewExKt.setOnAvoidMultipleClickListener(tv_configure_wifi,
                (com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener) view -> ConfigureWifiActivity.comeOnBaby(HardwareActivity.this));
        VIewExKt.setOnAvoidMultipleClickListener(rl_watch,
                (com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener) view -> SmartWatchActivity.startActivity(HardwareActivity.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both rows are read again on each return, since binding happens on the screens they open.
        showScale();
        loadWatches();
    }

    private void showScale() {
        if (ScaleBindingHelper.isBindScale()) {
            WeightScale weightScale = OnePreference.getWeightScale();
            tvScaleName.setText(weightScale.showName());
            tvScaleStatus.setText("已绑定");
            tvScaleGo.setText("去称重");
            // Wi-Fi set-up is offered only for a Wi-Fi scale.
            tv_configure_wifi.setVisibility(weightScale.isWifiScale() ? View.VISIBLE : View.GONE);
        } else {
            tvScaleName.setText("智能体脂秤");
            tvScaleStatus.setText("未绑定");
            tvScaleGo.setText("去绑定");
            tv_configure_wifi.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void loadWatches() {
        PassportRepository.INSTANCE.getSmartWatch().subscribe(resp -> {
            if (isFinishing() || resp == null) {
                return;
            }
            // One bound watch is enough for the row to read as bound.
            boolean bound = false;
            for (SmartWatchesData data : resp.smart_watches) {
                bound = bound || data.bind_status;
            }
            tv_watch_status.setText(bound ? "已绑定" : "未连接");
        }, new HttpErrorConsumer());
    }
}

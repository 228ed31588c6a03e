/*
 * Renders the expand/collapse row under a list section. The constructor takes a listener that may
 * be null. Each bind reads the model's fold flag to choose the label and arrow, then installs a
 * click handler that passes the opposite flag to the listener and records the click with Sensors
 * Data tracking. The handler never changes item.fold, so the shown state changes only when a model
 * with a new flag is bound.
 */
package com.veldatia.one.app.tools.punch_group.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 查看更多
 */
public class HealthPunchFoldViewBinder extends ItemViewBinder<HealthPunchFoldViewBinder
        .HealthPunchFoldModel, SimpleRcvViewHolder> {

    /**
     * May be null; the click handler checks it before calling, and still records the click either
     * way.
     */
    private OnFoldClickListener onFoldClickListener;

    public HealthPunchFoldViewBinder(OnFoldClickListener onFoldClickListener) {
        this.onFoldClickListener = onFoldClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_health_punch_fold, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull HealthPunchFoldModel item) {
        TextView tvFold = (TextView) holder.getView(R.id.tv_fold);
        ImageView ivArrow = (ImageView) holder.getView(R.id.iv_arrow);
        // fold true shows the expand label with the more arrow; false shows the collapse label
        // with the up arrow.
        if (item.fold) {
            tvFold.setText("查看更多");
            ivArrow.setImageResource(R.drawable.list_btn_arrow_more);
        } else {
            tvFold.setText("收起");
            ivArrow.setImageResource(R.drawable.list_btn_arrow_up);
        }
        // A new listener replaces the one from the previous bind, so a recycled row always reports
        // the state of its current item.
        tvFold.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onFoldClickListener != null) {
                    // Sends the requested next state: a row bound with fold true reports false,
                    // and the reverse.
                    onFoldClickListener.onClick(!item.fold);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static class HealthPunchFoldModel {
        /**
         * Private, yet read by the outer binder, as Java allows for members of a nested class.
         */
        private boolean fold;

        public HealthPunchFoldModel(boolean fold) {
            this.fold = fold;
        }
    }

    public interface OnFoldClickListener {
        void onClick(boolean fold);
    }
}

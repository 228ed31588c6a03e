/*
 * Binds the expand/collapse row of a list. A fold value of true shows "查看更多" with the
 * list_btn_arrow_more image, and false shows "收起" with the up arrow. A tap on the text reports the
 * opposite of the current state to the listener given at construction. The binder never changes
 * the model, so the owner must supply a changed model and rebind for the label to switch.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchFoldViewBinder extends ItemViewBinder<HealthPunchFoldViewBinder.HealthPunchFoldModel, SimpleRcvViewHolder> {
    /**
     * May be null; taps are then only tracked.
     */
    private OnFoldClickListener onFoldClickListener;

    public HealthPunchFoldViewBinder(OnFoldClickListener onFoldClickListener) {
        this.onFoldClickListener = onFoldClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_health_punch_fold, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final HealthPunchFoldModel item) {
        TextView tvFoldPunch = holder.getView(R.id.tv_fold);
        ImageView ivArrow = holder.getView(R.id.iv_arrow);

        if (item.fold) {
            tvFoldPunch.setText("查看更多");
            ivArrow.setImageResource(R.drawable.list_btn_arrow_more);
        } else {
            tvFoldPunch.setText("收起");
            ivArrow.setImageResource(R.drawable.list_btn_arrow_up);
        }

        tvFoldPunch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onFoldClickListener != null) {
                    // Example: a folded row (fold true) reports false, which asks the owner to
                    // expand.
                    onFoldClickListener.onClick(!item.fold);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Receives the requested fold state, not the current one.
     */
    public interface OnFoldClickListener {
        void onClick(boolean isFold);
    }

    public static class HealthPunchFoldModel {
        /**
         * Private, but the enclosing binder can read it; nothing outside can change it after
         * construction.
         */
        private boolean fold;

        public HealthPunchFoldModel(boolean fold) {
            this.fold = fold;
        }
    }
}

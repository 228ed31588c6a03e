/*
 * Binds the expand or collapse row at the end of a health check-in section. A folded model shows
 * the "more" label with a down arrow, and an unfolded one shows the collapse label with an up
 * arrow. Tapping the label does not change the model; it reports the opposite of the current state
 * to the OnFoldClickListener, which has to update the list for the row to change.
 */
package com.veldatia.one.ui.adapter.binder;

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

public class HealthPunchFoldViewBinder
        extends ItemViewBinder<HealthPunchFoldViewBinder.HealthPunchFoldModel,
        SimpleRcvViewHolder> {
    /**
     * May be null, in which case clicks are only tracked.
     */
    private OnFoldClickListener onFoldClickListener;


    public HealthPunchFoldViewBinder(OnFoldClickListener onFoldClickListener) {
        this.onFoldClickListener = onFoldClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_health_punch_fold, parent, false);
        return new SimpleRcvViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull
    final HealthPunchFoldModel item) {
        TextView tvFold = holder.getView(R.id.tv_fold);
        ImageView ivArrow = holder.getView(R.id.iv_arrow);

        if (item.fold) {
            tvFold.setText("查看更多");
            ivArrow.setImageResource(R.drawable.list_btn_arrow_more);
        } else {
            tvFold.setText("收起");
            ivArrow.setImageResource(R.drawable.list_btn_arrow_up);
        }
        tvFold.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onFoldClickListener != null) {
                    // A folded row (fold true) reports false, asking the listener to expand the
                    // section.
                    onFoldClickListener.onClick(!item.fold);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static class HealthPunchFoldModel {
        /**
         * Set only in the constructor, so each change of state needs a new model.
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

/*
 * Binds an empty marker item to a footer whose only behaviour is a tap target. The tap opens the
 * question editor preset to an activity-inquiry topic and reports the click to analytics. The
 * marker has no data, so whether the footer appears depends only on whether an instance is in the
 * adapter's item list.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.ui.QuestionEditActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchRecordFooterViewBinder extends ItemViewBinder<HealthPunchRecordFooterViewBinder
        .HealthPunchRecordFooter, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_health_punch_record_footer,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull
            HealthPunchRecordFooterViewBinder.HealthPunchRecordFooter item) {

        final Context context = holder.itemView.getContext();
        // The listener is set again on every bind. setOnClickListener replaces the previous one,
        // so rebinding doesn't stack handlers.
        holder.getView(R.id.tv_apn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                QuestionEditActivity.start(context, "活动咨询", "activity");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Has no fields; it exists only so the multi-type adapter can map an instance of it to this
     * binder.
     */
    public static class HealthPunchRecordFooter {

    }
}

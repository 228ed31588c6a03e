/*
 * Empty-state row for the course card list. It shows a bind-phone prompt only while the current
 * user has no phone bound, and its button opens BindPhoneActivity.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.one.ui.BindPhoneActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class KnowledgeCourseCardEmptyViewBinder extends ItemViewBinder<EmptyViewModel,
        SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout
                .layout_course_card_empty_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull
            EmptyViewModel item) {
        LinearLayout llBindPhone = holder.getView(R.id.ll_bind_phone);
        // The user is read at each bind, so a rebind after the phone is bound hides the prompt.
        // Visibility is set both ways, so reused rows reset.
        if (UserRepository.getUser().cellphone_state) {
            llBindPhone.setVisibility(View.GONE);
        } else {
            llBindPhone.setVisibility(View.VISIBLE);
        }

        holder.getView(R.id.tv_bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The activity is started from the row's own context, taken at tap time.
                Context context = holder.itemView.getContext();
                Intent intent = new Intent(context, BindPhoneActivity.class);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

/*
 * Binds the footer row of the knowledge course card list. The row shows a bind-phone prompt only
 * while the current user has no phone bound, and tapping the prompt text opens the phone binding
 * screen. The footer item carries no data, so every bind reads the user state from the repository
 * again.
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
import com.veldatia.one.ui.BindPhoneActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class KnowledgeCourseCardFooterViewBinder extends ItemViewBinder<KnowledgeCourseCardFooterViewBinder.KnowledgeCourseCardFooter, SimpleRcvViewHolder> {

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_knowledge_course_card_footer, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull KnowledgeCourseCardFooter item) {

        // Visibility is set in both branches because a reused holder may still carry the other
        // state from an earlier bind.
        LinearLayout llBindPhone = holder.getView(R.id.ll_bind_phone);
        if (UserRepository.getUser().cellphone_state) {
            llBindPhone.setVisibility(View.GONE);
        } else {
            llBindPhone.setVisibility(View.VISIBLE);
        }

        holder.getView(R.id.tv_bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The context is taken from the row's own view at click time, and the tap is
                // reported to analytics after the activity is started.
                Context context = holder.itemView.getContext();
                Intent intent = new Intent(context, BindPhoneActivity.class);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Marker type with no fields: its class is the item type this binder is declared for, so each
     * instance added to the list produces one footer row.
     */
    public static class KnowledgeCourseCardFooter {

    }
}

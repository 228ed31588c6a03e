/*
 * Renders one course card, styling it by the card's state string and offering a use action only on
 * available cards. The binder holds a single callback that the owner supplies at construction. The
 * use button forwards to that callback without passing the card, so the owner decides what using a
 * card means. The obtain-way and validity texts are copied straight from the item.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.KnowledgeCourseCardItemInfo;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class KnowledgeCourseCardItemViewBinder extends ItemViewBinder<KnowledgeCourseCardItemInfo, SimpleRcvViewHolder> {

    private OnUseCourseCardClickListener onUseCourseCardClickListener;

    public interface OnUseCourseCardClickListener {
        void onClick();
    }

    public KnowledgeCourseCardItemViewBinder(OnUseCourseCardClickListener onUseCourseCardClickListener) {
        this.onUseCourseCardClickListener = onUseCourseCardClickListener;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_knowledge_course_card, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final KnowledgeCourseCardItemInfo item) {
        RelativeLayout rlCourseCard = holder.getView(R.id.rl_course_card);
        TextView tvCardName = holder.getView(R.id.tv_card_name);

        TextView tvObtainWays = holder.getView(R.id.tv_obtain_ways);
        TextView tvValidPeriod = holder.getView(R.id.tv_valid_period);
        TextView tvGoUse = holder.getView(R.id.tv_go_use);

        ImageView ivCardState = holder.getView(R.id.iv_card_state);

        Context context = holder.itemView.getContext();

        // Comparing from the literal side keeps a null state from throwing; null, like any value
        // other than available, takes the unavailable styling.
        if ("available".equals(item.state)) {

            rlCourseCard.setBackgroundResource(R.drawable.img_card_background_available);

            tvCardName.setTextColor(ContextCompat.getColor(context, R.color.course_card_available));

            tvGoUse.setVisibility(View.VISIBLE);
            ivCardState.setVisibility(View.GONE);
        } else {

            // Every property touched in the available branch is set again here, because holders
            // are reused across cards in different states.
            rlCourseCard.setBackgroundResource(R.drawable.img_card_background_unavailable);
            tvCardName.setTextColor(ContextCompat.getColor(context, R.color.white));

            tvGoUse.setVisibility(View.GONE);
            ivCardState.setVisibility(View.VISIBLE);

            // Only used and expired choose an icon; any other unavailable state makes the state
            // icon visible without setting a new image in this bind.
            if ("used".equals(item.state)) {
                ivCardState.setImageResource(R.drawable.ic_course_used);
            } else if ("expired".equals(item.state)) {
                ivCardState.setImageResource(R.drawable.ic_course_over_due);
            }
        }

        // Appending an empty string turns the value into text, so a null field shows the word null
        // rather than an empty line.
        tvObtainWays.setText(item.get_from + "");
        tvValidPeriod.setText(item.available_date_range + "");

        tvGoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A null callback given to the constructor is tolerated: the tap is then only
                // reported to analytics.
                if (onUseCourseCardClickListener != null) {
                    onUseCourseCardClickListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}

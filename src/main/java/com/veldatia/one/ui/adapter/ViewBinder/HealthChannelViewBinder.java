/*
 * Binds a discovery channel row with avatar, name, title and unread badge, and opens the channel's
 * timeline through TypeTimelineActivity with the channel's name and id. Tapping the row also marks
 * the channel read on the model and logs a channel-click event, while tapping the badge only opens
 * the timeline.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.EditorRecData;
import com.veldatia.one.status.TypeTimelineActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class HealthChannelViewBinder extends ItemViewBinder<EditorRecData, HealthChannelViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_channel, parent, false);

        // White background set in code on every created row, whatever the layout declares.
        view.setBackgroundColor(Color.WHITE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final EditorRecData item) {
        ImageLoaderProxy.load(item.getAvatar_url(), R.drawable.img_default_sport, holder.avatar);
        // Badge text: counts above 99 show "99+" (120 gives "99+"), zero or negative shows empty
        // text, and anything else shows the number itself (7 gives "7").
        if (item.getUnread_count() > 99) {
            holder.tv_num.setText("99+");
        } else if (item.getUnread_count() <= 0) {
            holder.tv_num.setText("");
        } else {
            holder.tv_num.setText("" + item.getUnread_count());
        }
        // Concatenation turns a null name or title into the text "null".
        holder.tvTitle.setText("" + item.getName());
        holder.tvContent.setText("" + item.getTitle());
        // Opens the timeline without clearing the unread count, unlike the row click below.
        holder.tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TypeTimelineActivity.start(holder.itemView.getContext(), item
                        .getName(), item.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Zeroing the count on the model keeps the badge empty when the row is bound
                // again, and clearing the text updates the visible row at once.
                item.setUnread_count(0);
                holder.tv_num.setText("");
                MobclickAgent.onEvent(holder.itemView.getContext(), "click_discover_channel");
                TypeTimelineActivity.start(holder.itemView.getContext(), item
                        .getName(), item.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Looks up the row's views once per created holder so each bind reuses them; tvTitle uses the
     * id from the core module's R class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View divider;
        ConstraintLayout layout_root;
        CircleImageView avatar;
        TextView tvTitle;
        TextView tvContent;
        TextView tv_num;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_root = itemView.findViewById(R.id.layout_root);
            avatar = itemView.findViewById(R.id.avatar);
            tvTitle = itemView.findViewById(com.veldatia.core.R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tv_num = itemView.findViewById(R.id.tv_num);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}

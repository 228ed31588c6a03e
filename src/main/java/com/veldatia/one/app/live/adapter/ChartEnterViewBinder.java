/*
 * Binds a chat item into one line showing the sender name followed by " 加入直播间 " (joined the live
 * room), inflated from live_item_enter_room.
 */
package com.veldatia.one.app.live.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.SpanUtils;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.live.im.TCChatEntity;

import me.drakeet.multitype.ItemViewBinder;

public class ChartEnterViewBinder extends ItemViewBinder<TCChatEntity, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.live_item_enter_room, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull TCChatEntity item) {
        // Unlike the browse and cart binders, this one reads the app's own R id and never shows
        // getContext().
        TextView tv_user_name = holder.getView(R.id.tv_user_name);
        // Both pieces are coloured live_color_FFDD00, so the whole line appears in one colour. The
        // colour is looked up through the application context.
        tv_user_name.setText(new SpanUtils().append(item.getSenderName())
                .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(),
                        R.color.live_color_FFDD00))
                .append(" 加入直播间 ")
                .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(),
                        R.color.live_color_FFDD00))
                .create());
    }
}

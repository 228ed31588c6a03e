/*
 * Binds plain chat text items into a line of sender name, ":  " and message, using
 * live_item_send_text. ChartLinker routes types 0 and 5 here, along with any type it does not
 * match.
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

public class ChartTextViewBinder extends ItemViewBinder<TCChatEntity, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.live_item_send_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull TCChatEntity item) {
        // Reads the app's own tv_user_name id; ChartMyTextViewBinder uses the same layout.
        TextView tv_user_name = holder.getView(R.id.tv_user_name);
        // The name and separator are coloured common_color_A9F7E6 and the message white. The
        // separator has two spaces, so sender "Ann" with text "hi" shows as "Ann:  hi".
        tv_user_name.setText(new SpanUtils().append(item.getSenderName())
                .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(),
                        R.color.common_color_A9F7E6))
                .append(":  ")
                .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(),
                        R.color.common_color_A9F7E6))
                .append(item.getContext())
                .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(),
                        R.color.white))
                .create());
    }
}

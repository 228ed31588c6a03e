/*
 * Binds a chat item into a single coloured line: the sender name, " 正在浏览 " (is browsing), and the
 * item's getContext() text, inflated from live_item_browse_goods.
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

public class ChartBrowseViewBinder extends ItemViewBinder<TCChatEntity, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.live_item_browse_goods, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull TCChatEntity item) {
        // The TextView id comes from the core module's R class, so live_item_browse_goods must
        // contain a view with that id.
        TextView tv_content = holder.getView(com.veldatia.core.R.id.tv_content);
        // Each setForegroundColor follows the piece it colours: the name and the browsed item use
        // live_color_FFDD00, and the joining phrase is white. Colours are resolved through the
        // application context, not the holder's view.
        tv_content.setText(new SpanUtils().append(item.getSenderName())
                .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(),
                        R.color.live_color_FFDD00))
                .append(" 正在浏览 ")
                .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(),
                        R.color.white))
                .append(item.getContext())
                .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(),
                        R.color.live_color_FFDD00))
                .create());
    }
}

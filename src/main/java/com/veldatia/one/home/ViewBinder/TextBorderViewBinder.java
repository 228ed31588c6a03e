/*
 * Renders a String list item as a text label inside a bordered item layout, for use with a
 * multi-type RecyclerView adapter.
 */
package com.veldatia.one.home.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class TextBorderViewBinder extends ItemViewBinder<String, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                 inflater, @NonNull ViewGroup parent) {
        // The layout is inflated with attachToRoot false because the RecyclerView attaches item
        // views itself.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_text_border,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull String s) {
        // The whole item is the string; safeSetText handles writing it into the label view.
        TextUtil.safeSetText((TextView) (holder.getView(R.id.tv_label)), s);
    }
}

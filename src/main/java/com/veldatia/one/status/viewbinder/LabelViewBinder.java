/*
 * Shows each string item as the text of a single label row.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;

import me.drakeet.multitype.ItemViewBinder;

public class LabelViewBinder extends ItemViewBinder<String, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_label, parent, false));
    }

    @Override
    protected void onBindViewHolder(
            @NonNull SimpleRcvViewHolder holder, @NonNull String item) {
        // The string is set directly, so an empty string shows an empty label.
        holder.<TextView>getView(R.id.tv_label).setText(item);
    }
}

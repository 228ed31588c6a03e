/*
 * Binds plain String items in a multitype list to a single label row, setting each string as the
 * text of the row's tv_label view.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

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
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // attachToRoot is false because the list adds the row to its parent itself, and attaching
        // it here as well would give the view two parents.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_label, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
            @NonNull String item) {
        TextView tvLabel = (TextView) holder.getView(R.id.tv_label);
        tvLabel.setText(item);
    }
}

/*
 * Shows one empty-state text row for an EmptyViewModel item. The text is fixed for each binder
 * instance, and the item's own data is never read.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class TextViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {
    /**
     * Default text, used by the no-argument constructor and whenever the constructor receives null
     * or an empty string.
     */
    private String mEmptyText = "暂无内容";

    public TextViewBinder(){
    }

    /**
     * A null or empty argument keeps the default text instead of showing a blank row.
     */
    public TextViewBinder(String emptyText) {
        if (!TextUtils.isEmpty(emptyText)) {
            mEmptyText = emptyText;
        }
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_empty_text_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {
        TextView tv_empty = (TextView) holder.getView(R.id.tv_empty);

        // Every bind shows the same text, whatever the item holds.
        tv_empty.setText(mEmptyText);
    }
}

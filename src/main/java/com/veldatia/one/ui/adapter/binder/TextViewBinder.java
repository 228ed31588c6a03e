/*
 * Fills a list row with a fixed message for an EmptyViewModel entry, inflating the empty-text
 * layout and writing the chosen text into it.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class TextViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    /**
     * Chosen once per binder; every bound row shows this same text regardless of the model.
     */
    private String mEmptyText = "暂无内容";

    public TextViewBinder() {
    }

    /**
     * A null or empty argument is ignored, leaving the built-in default text in place.
     */
    public TextViewBinder(String text) {
        if (!TextUtils.isEmpty(text)) {
            mEmptyText = text;
        }
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.layout_empty_text_view, parent, false);
        return new SimpleRcvViewHolder(v);
    }

    /**
     * The model carries no data that is read here; only the binder's text is applied.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull EmptyViewModel model) {

        ((TextView) holder.getView(R.id.tv_empty)).setText(mEmptyText);
    }
}

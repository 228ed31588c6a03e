/*
 * Binds the empty-list placeholder row for EmptyViewModel items in a multi-type RecyclerView
 * adapter, inflating the common empty layout and filling its text view with a message fixed at
 * construction.
 */
package com.veldatia.core.widgets.recycleview;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.R;

import me.drakeet.multitype.ItemViewBinder;

public class CommonEmptyViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    /**
     * Default message, kept when the constructor gets null or empty text.
     */
    private String mEmptyText = "哎呦，这里是空哒!";

    public CommonEmptyViewBinder() {
    }

    public CommonEmptyViewBinder(String emptyText) {
        if (!TextUtils.isEmpty(emptyText)) {
            mEmptyText = emptyText;
        }
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_common_empty_view, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull EmptyViewModel item) {
        // The holder caches this lookup, so rebinding does not search the view tree again.
        TextView bottomText = holder.getView(R.id.tv_empty_text);
        bottomText.setText(mEmptyText);
    }
}

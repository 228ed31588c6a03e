/*
 * Binds EmptyViewModel items to a plain text row from the empty-text layout, showing a message
 * chosen at construction. It follows the same flow as CommonEmptyViewBinder but uses a different
 * layout and default message.
 */
package com.veldatia.core.widgets.recycleview;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.R;

import me.drakeet.multitype.ItemViewBinder;

public class TextViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    /**
     * Default message, kept when the constructor gets null or empty text.
     */
    private String mEmptyText = "暂无内容";

    public TextViewBinder() {
    }

    public TextViewBinder(String emptyText) {
        if (!TextUtils.isEmpty(emptyText)) {
            mEmptyText = emptyText;
        }
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.layout_empty_text_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull EmptyViewModel item) {
        // Cached lookup through the holder; the id must exist in the inflated layout, or setText
        // is called on null.
        TextView textView = holder.getView(R.id.tv_empty);
        textView.setText(mEmptyText);
    }
}

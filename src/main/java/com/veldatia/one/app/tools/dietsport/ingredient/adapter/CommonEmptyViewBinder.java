/*
 * Draws the placeholder row for an EmptyViewModel in a multitype list: it inflates the common
 * empty layout and sets its text view to a message that is fixed for each binder instance.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 自定义空 ViewBinder
 */
public class CommonEmptyViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    private String mEmptyText = "哎呦，这里是空哒!";

    public CommonEmptyViewBinder() {
    }

    /**
     * 可以自定义空的文字
     *
     * @param emptyText 空的文字
     */
    public CommonEmptyViewBinder(String emptyText) {
        // Null or empty text keeps the default message, so this constructor never blanks the
        // label.
        if (!TextUtils.isEmpty(emptyText)) {
            mEmptyText = emptyText;
        }
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_common_empty_view, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    /**
     * The item's own fields are ignored; every empty row bound by this binder shows mEmptyText.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {
        ((TextView) holder.getView(R.id.tv_empty_text)).setText(mEmptyText);
    }
}

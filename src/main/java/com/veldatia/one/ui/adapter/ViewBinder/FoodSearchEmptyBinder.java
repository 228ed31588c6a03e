/*
 * Shows a single empty-state message for a food search. The message is built by formatting
 * defaultText with the search term, stored in mEmptyText, and written to the text view on every
 * bind.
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

public class FoodSearchEmptyBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    /**
     * %1$s is replaced by the search term, so "苹果" gives "抱歉没有搜到苹果食物".
     */
    private String defaultText = "抱歉没有搜到%1$s食物";
    private String mEmptyText = "";

    public FoodSearchEmptyBinder() {

    }

    /**
     * A null or empty term leaves the message blank.
     */
    public FoodSearchEmptyBinder(String emptyText) {
        if(!TextUtils.isEmpty(emptyText)){
            mEmptyText = String.format(defaultText,emptyText);
        }
    }

    /**
     * Unlike the constructor, this formats even null input, which yields text containing "null".
     * The new message appears only on the next bind.
     */
    public void setmEmptyText(String mEmptyText) {
        this.mEmptyText = String.format(defaultText,mEmptyText);
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_empty_text_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {
        ((TextView) holder.getView(R.id.tv_empty)).setText(mEmptyText);
    }
}

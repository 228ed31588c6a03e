/*
 * Holds a data-binding object for a RecyclerView row and uses the binding's root view as the
 * holder's item view.
 */
package com.veldatia.one.ui.adapter.recycler;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class SimpleRcvBindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public T binding;

    public SimpleRcvBindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}

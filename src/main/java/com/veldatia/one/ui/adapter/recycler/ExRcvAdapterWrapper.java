package com.veldatia.one.ui.adapter.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * The header and footer wrapper of com.veldatia.core.widgets.refresh under the name its callers here import, with
 * the change notice they also call.
 */
public class ExRcvAdapterWrapper<T extends RecyclerView.Adapter>
        extends com.veldatia.core.widgets.refresh.ExRcvAdapterWrapper<T> {

    public ExRcvAdapterWrapper(@NonNull T adapter) {
        super(adapter);
    }

    public ExRcvAdapterWrapper(@NonNull T adapter, RecyclerView.LayoutManager layoutManager) {
        super(adapter, layoutManager);
    }

    /** Announces a change of the row given; a position outside the list is ignored. */
    public void safeNotifyItemChanged(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }
}

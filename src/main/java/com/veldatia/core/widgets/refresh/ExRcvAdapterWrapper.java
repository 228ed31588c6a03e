/*
 * Lets a RecyclerView show an optional header at position 0 and an optional footer after the last
 * inner item. Each outer position maps to an inner one by subtracting getHeaderCount, both for
 * view types and binding and, in reverse, for change events the inner adapter sends through the
 * observer set up in the constructor. Header and footer are handed out as ready views inside
 * FixedViewHolder, which is also how onViewAttachedToWindow finds them to span a staggered row.
 */
package com.veldatia.core.widgets.refresh;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView adapter and adds one header view and one footer view around its items.
 * The header and footer have the view types 99930 and 99931, take a whole row in grids, and the
 * wrapped adapter's changes are passed on shifted by the header.
 */
public class ExRcvAdapterWrapper<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 99930;
    public static final int TYPE_FOOTER = 99931;

    private final T mWrapped;
    private View mHeaderView;
    private View mFooterView;

    public ExRcvAdapterWrapper(@NonNull T adapter) {
        this(adapter, null);
    }

    public ExRcvAdapterWrapper(@NonNull T adapter, RecyclerView.LayoutManager layoutManager) {
        mWrapped = adapter;
        // Without this observer the list would not see the inner adapter's inserts or removals.
        // Example: with a header, inner items inserted at 0 and 1 are reported at 1 and 2.
        mWrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are not mapped to outer positions; the whole list is refreshed instead.
                notifyDataSetChanged();
            }
        });
        // Whole-row headers in a GridLayoutManager work only when the manager is passed here; the
        // lookup it had before is kept and asked about inner positions.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                        return grid.getSpanCount();
                    }
                    // Inner items get the earlier lookup's answer for their inner position, or one
                    // column when there was none.
                    return lookup == null ? 1 : lookup.getSpanSize(position - getHeaderCount());
                }
            });
        }
    }

    public T getWrappedAdapter() {
        return mWrapped;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Adding a header shifts every position by one, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void removeHeaderView() {
        if (mHeaderView != null) {
            mHeaderView = null;
            notifyDataSetChanged();
        }
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return mFooterView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mWrapped.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // Example: a header, three inner items and a footer make five rows; position 0 is the
        // header, 1 to 3 are inner items 0 to 2, and 4 is the footer. Inner view types must differ
        // from 99930 and 99931, or those items would be created as header or footer.
        if (position >= getHeaderCount() + mWrapped.getItemCount()) {
            return TYPE_FOOTER;
        }
        return mWrapped.getItemViewType(position - getHeaderCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, so detach takes it out of any earlier parent before
            // RecyclerView adds it.
            return new FixedViewHolder(detach(mHeaderView));
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(detach(mFooterView));
        }
        return mWrapped.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header and footer are fixed views with nothing to bind.
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        mWrapped.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Full span can be set only on the layout params RecyclerView gives the view, which exist
        // once the holder is attached; only header and footer holders get it.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && holder instanceof FixedViewHolder) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A header or footer inflated without a parent spans the list's width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}

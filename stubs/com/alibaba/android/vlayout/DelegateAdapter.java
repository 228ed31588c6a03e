// Stand-in for vlayout (com.alibaba.android.vlayout), not on Maven Central: joins section adapters, each with its LayoutHelper, into one list.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /** Outer view type -> (adapter index, inner view type), when types are not shared. */
    private final List<int[]> typeKeys = new ArrayList<>();
    /**
     * Every change an inner adapter reports, even a range change, becomes a full
     * notifyDataSetChanged here, so there are no item animations; vlayout instead forwards each
     * range to the combined list, shifted by the adapter's start position.
     */
    private final RecyclerView.AdapterDataObserver forward = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    };
    /**
     * Margins, padding and gaps are applied as item offsets, and the columns come from a grid span
     * lookup; in vlayout, the layout helpers place the items inside VirtualLayoutManager instead.
     */
    private final RecyclerView.ItemDecoration spacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position >= 0 && position < getItemCount()) {
                offsets(position, out);
            }
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, true);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.hasConsistItemType = hasConsistItemType;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSize(position);
            }
        });
    }

    public void addAdapter(Adapter adapter) {
        adapter.registerAdapterDataObserver(forward);
        adapters.add(adapter);
        helpers.add(adapter.onCreateLayoutHelper());
        notifyDataSetChanged();
    }

    public void clear() {
        for (Adapter a : adapters) {
            a.unregisterAdapterDataObserver(forward);
        }
        adapters.clear();
        helpers.clear();
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(spacing);
        recyclerView.addItemDecoration(spacing);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(spacing);
    }

    @Override
    public int getItemCount() {
        int n = 0;
        for (Adapter a : adapters) {
            n += a.getItemCount();
        }
        return n;
    }

    /** {adapter index, position inside it} */
    private int[] find(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = find(position);
        int inner = adapters.get(at[0]).getItemViewType(at[1]);
        if (hasConsistItemType) {
            return inner;
        }
        for (int t = 0; t < typeKeys.size(); t++) {
            if (typeKeys.get(t)[0] == at[0] && typeKeys.get(t)[1] == inner) {
                return t;
            }
        }
        typeKeys.add(new int[]{at[0], inner});
        return typeKeys.size() - 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (!hasConsistItemType) {
            int[] key = typeKeys.get(viewType);
            return adapters.get(key[0]).onCreateViewHolder(parent, key[1]);
        }
        for (Adapter a : adapters) {
            for (int p = 0; p < a.getItemCount(); p++) {
                if (a.getItemViewType(p) == viewType) {
                    return a.onCreateViewHolder(parent, viewType);
                }
            }
        }
        throw new IllegalStateException("no adapter makes view type " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = find(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }

    /** Columns taken by this item: the section's share, widened on a short last row when auto expand is on. */
    private int spanSize(int position) {
        int[] at = find(position);
        LayoutHelper h = helpers.get(at[0]);
        return VirtualLayoutManager.SPANS / columnsOfRow(h, at[1], adapters.get(at[0]).getItemCount());
    }

    private static int columnsOfRow(LayoutHelper h, int index, int count) {
        int span = h.getSpanCount();
        int lastRowStart = (count - 1) / span * span;
        if (h.isAutoExpand() && index >= lastRowStart && count - lastRowStart < span) {
            return count - lastRowStart;
        }
        return span;
    }

    /** The section's margins, padding and gaps around one item, shared so that the columns stay equal. */
    private void offsets(int position, Rect out) {
        int[] at = find(position);
        LayoutHelper h = helpers.get(at[0]);
        int count = adapters.get(at[0]).getItemCount();
        int index = at[1];
        int span = h.getSpanCount();
        int columns = columnsOfRow(h, index, count);
        int column = index % span;
        int row = index / span;
        int lastRow = (count - 1) / span;
        int startEdge = h.getMarginLeft() + h.getPaddingLeft();
        int endEdge = h.getMarginRight() + h.getPaddingRight();
        int extra = startEdge + endEdge + (columns - 1) * h.getHGap();
        out.left = startEdge + column * (h.getHGap() - extra / columns);
        out.right = extra / columns - out.left;
        out.top = row == 0 ? h.getMarginTop() + h.getPaddingTop() : h.getVGap();
        out.bottom = row == lastRow ? h.getMarginBottom() + h.getPaddingBottom() : 0;
    }
}

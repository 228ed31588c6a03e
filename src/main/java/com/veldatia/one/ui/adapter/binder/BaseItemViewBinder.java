/*
 * Provides a generic MultiType row binder that inflates one fixed layout, hands each item to a
 * subclass's convert, and then attaches optional click and long-click callbacks. The layout id
 * comes from the constructor and is inflated for every new view holder. Listeners must be set
 * before rows are bound, because onBindViewHolder attaches a handler only when its listener is
 * already present. Both handlers look up the row position when the event happens rather than at
 * bind time, so callbacks get the item's current index.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseItemViewBinder<T> extends ItemViewBinder<T, SimpleRcvViewHolder> {

    private int itemLayoutId;
    /**
     * 长点击
     */
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 点击
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BaseItemViewBinder(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(itemLayoutId, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    /**
     * Runs convert before wiring listeners, so the subclass fills the row first; the item t
     * captured here is the one later passed to the callbacks.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull T t) {

        convert(holder, t);

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The click is still reported to the analytics helper when the callback is
                    // skipped for a negative position.
                    int safePosition = getPosition(holder);
                    if (safePosition < 0) {//该条目已经被删除了
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    onItemClickListener.onItemClick(t, safePosition);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int safePosition = getPosition(holder);
                    if (safePosition < 0) {//该条目已经被删除了
                        // Returns true in both branches, so the long press is always consumed and
                        // no ordinary click follows it.
                        return true;
                    }
                    onItemLongClickListener.onLongItemClick(t, safePosition);
                    return true;
                }
            });
        }
    }

    /**
     * Clamps a negative position to 0, e.g. -1 becomes 0, so callers always get a non-negative
     * index even for a row with no adapter position.
     */
    public int getSafePosition(RecyclerView.ViewHolder holder){
        int safePosition = getPosition(holder);
        if(safePosition < 0){
            safePosition = 0;
        }
        return safePosition;
    }

    protected abstract void convert(SimpleRcvViewHolder holder, T t);

    public interface OnItemClickListener<T> {
        void onItemClick(T t, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onLongItemClick(T t, int position);
    }
}

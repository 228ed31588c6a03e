/*
 * Generic base for list row binders. A subclass passes its layout id to the constructor and fills
 * the row in convert. This class inflates the layout and attaches the optional click and
 * long-click listeners. Both listeners receive the item together with its adapter position, which
 * is read at tap time rather than at bind time.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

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
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onLongClickListener) {
        this.onItemLongClickListener = onLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BaseItemViewBinder(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(itemLayoutId, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final T item) {
        convert(holder, item);
        // A row bound while no listener is set gets no click handler, so listeners must be set
        // before the adapter binds rows.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // A negative position means the holder is not at a valid adapter position, for
                    // example during removal. In that case the tap is only tracked and is not
                    // forwarded.
                    int position = getPosition(holder);
                    if (position < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    onItemClickListener.onItemClick(item, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    int position = getPosition(holder);
                    if (position >= 0) {
                        onItemLongClickListener.onLongItemClick(item, position);
                    }
                    // Returns true even when no callback runs, so a long press never also fires
                    // the normal click.
                    return true;
                }
            });
        }
    }
    protected abstract void convert(
            SimpleRcvViewHolder holder, T item);
    /**
     * Clamps an invalid position to 0, so -1 becomes 0, for callers that need a usable index.
     */
    public int getSafePosition(RecyclerView.ViewHolder holder) {
        int position = getPosition(holder);
        if (position < 0) {
            position = 0;
        }
        return position;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onLongItemClick(T t, int position);
    }
}

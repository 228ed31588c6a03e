/*
 * Abstract RecyclerView adapter that shows a list of items of type E, each inflated from one
 * layout resource. Subclasses supply only bindView, which this adapter calls for each position
 * with the item at that index. The item list is owned by the adapter, and every mutator calls
 * notifyDataSetChanged so the whole list redraws.
 */
package com.veldatia.one.ui.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

public abstract class SimpleRcvAdapter<E> extends RecyclerView.Adapter<SimpleRcvViewHolder> {
    /**
     * Holds the caller's list itself when one is passed, so changes the caller makes to that list
     * reach the adapter without a notify call.
     */
    private List<E> mDatas;
    private int mResId;
    protected Context mContext;

    public SimpleRcvAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public SimpleRcvAdapter(Context context, int layoutResId, List<E> datas) {
        mContext = context;
        mResId = layoutResId;
        mDatas = datas == null ? new ArrayList<E>() : datas;
    }


    @Override
    public SimpleRcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout mResId; inflating with
        // attachToRoot false lets RecyclerView attach the view itself.
        return new SimpleRcvViewHolder(LayoutInflater.from(parent.getContext()).inflate(mResId, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleRcvViewHolder holder, int position) {
        // position must be within 0 until mDatas.size(), which getItemCount reports.
        E item = mDatas.get(position);
        bindView(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void addAll(List<E> elem) {
        this.mDatas.addAll(elem);
        notifyDataSetChanged();
    }

    public void remove(E elem) {
        this.mDatas.remove(elem);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        this.mDatas.remove(index);
        notifyDataSetChanged();

    }

    /**
     * Clears then appends, so the adapter keeps its own list object instead of switching to the
     * one passed in.
     */
    public void replaceAll(List<E> elem) {
        this.mDatas.clear();
        this.mDatas.addAll(elem);
        notifyDataSetChanged();
    }

    protected abstract void bindView(SimpleRcvViewHolder viewHolder, E item, int position);
}

/*
 * ViewHolder that caches child-view lookups by id, so each found id is searched in the item view
 * only once.
 */
package com.veldatia.core.widgets.recycleview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class SimpleRcvViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public SimpleRcvViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 通过view的id获取对应的控件
     *
     * @param id view的id
     * @return view
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // A missing id gives null from findViewById and stores null, so it is searched again on
        // every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}

/*
 * Base for the sub-views a timeline row is built from. Each holder owns one inflated view, caches
 * child lookups by id, and binds one data item through bind.
 */
package com.veldatia.one.status.viewholder;

import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public abstract class ItemHolder<T> {
    public final View itemView;

    private SparseArray<View> views = new SparseArray<>();
    /**
     * Stays 0 until setPosition is called.
     */
    protected int position = 0;

    public ItemHolder(LayoutInflater inflater, ViewGroup viewGroup, @LayoutRes int resId) {
        itemView = inflater.inflate(resId, viewGroup, false);
    }

    public ItemHolder(View view) {
        itemView = view;
    }

    public ItemHolder(ViewStub viewStub, @LayoutRes int resId) {
        viewStub.setLayoutResource(resId);
        // A ViewStub can be inflated only once, so each stub yields a single holder.
        itemView = viewStub.inflate();
    }

    public ItemHolder setPosition(int position) {
        this.position = position;
        return this;
    }

    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, which reads as absent, so that id is searched for again on
        // later calls.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment.
        return (V) view;
    }

    public abstract void bind(ItemHolder holder, T data);
}

/*
 * Base for the parts of a timeline post. Each subclass inflates its layout under a parent or
 * through a ViewStub, then fills it from one model item in bind.
 */
package com.veldatia.one.app.discover.ui.viewholder;

import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public abstract class ItemHolder<T> {

    /**
     * Per-holder cache from view id to child view, filled lazily by getView.
     */
    private SparseArray<View> views = new SparseArray<>();

    public final View itemView;

    protected int position = 0;

    public ItemHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int resId) {
        itemView = inflater.inflate(resId, parent, false);
    }

    /**
     * Inflating replaces the stub in its parent, and a stub can be inflated only once, so at most
     * one holder may be built per stub.
     */
    public ItemHolder(ViewStub stub, @LayoutRes int id) {
        stub.setLayoutResource(id);
        itemView = stub.inflate();
    }

    public ItemHolder(View itemView){
        this.itemView = itemView;
    }

    public abstract void bind(ItemHolder data, T item);

    public ItemHolder setPosition(int position){
        this.position = position;
        return this;
    }

    /** Looks up a child view once and caches it by id. */
    public <V extends View> V getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment.
        return (V) v;
    }
}

package com.veldatia.one.ui.adapter;

/**
 * The collection lists' click callback, shared by the adapters that forward a tap to it.
 */
public class CollectionAdapter {

    public interface CollectionClickListener {
        void click();
    }
}

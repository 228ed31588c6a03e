package com.veldatia.core.widgets.recycleview;

/**
 * Marker item type: in a MultiType list, this class alone picks its binder.
 */
public class EmptyViewModel {

    // Do not write constructor method.
}

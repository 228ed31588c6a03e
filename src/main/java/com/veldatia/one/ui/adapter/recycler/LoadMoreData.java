/*
 * Declares an empty public class with no fields or methods.
 */
package com.veldatia.one.ui.adapter.recycler;

public class LoadMoreData {
}

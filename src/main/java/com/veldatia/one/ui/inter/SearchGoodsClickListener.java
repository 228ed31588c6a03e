/*
 * Declares a single no-argument callback, onItemClick, for implementers to receive item clicks.
 */
package com.veldatia.one.ui.inter;

public interface SearchGoodsClickListener {

    void onItemClick();

}

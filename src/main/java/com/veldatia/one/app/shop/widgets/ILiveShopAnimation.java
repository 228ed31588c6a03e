/*
 * Callback with a single method that plays a view animation when invoked.
 */
package com.veldatia.one.app.shop.widgets;

public interface ILiveShopAnimation {

    void startAnimation();
}

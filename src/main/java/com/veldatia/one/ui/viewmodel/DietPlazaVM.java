/*
 * Relays two view actions, the back arrow and the filter button, as argument-less events;
 * observers react to them through clickArrowBackEvent and clickFilterEvent.
 */
package com.veldatia.one.ui.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.belnofen.common_library.jetpack.SingleLiveEvent;

public class DietPlazaVM extends ViewModel {
    public SingleLiveEvent<Void> clickArrowBackEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> clickFilterEvent = new SingleLiveEvent<>();

    public void clickArrowBack() {
        clickArrowBackEvent.call();
    }

    public void clickFilter() {
        clickFilterEvent.call();
    }
}

/*
 * Connects PopAdvertisementFragment to its inflated layout. The constructor looks up the ad image
 * and close views, stores the image view in the fragment's ivPopAds field, and routes clicks on
 * both views to the fragment's onClick. unbind() clears all of this again, and the two view
 * references are kept only so their listeners can be removed then.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class PopAdvertisementFragment_ViewBinding implements Unbinder {
    private PopAdvertisementFragment target;

    private View popAdsView;
    private View closeView;

    @UiThread
    public PopAdvertisementFragment_ViewBinding(final PopAdvertisementFragment target, View source) {
        this.target = target;

        // findRequiredView throws with the quoted description if the id is absent from the layout,
        // instead of leaving a null field.
        View view = Utils.findRequiredView(source, R.id.iv_pop_ads, "field 'ivPopAds' and method 'onClick'");
        target.ivPopAds = Utils.castView(view, R.id.iv_pop_ads, "field 'ivPopAds'", ImageView.class);
        popAdsView = view;
        // The debouncing listener ignores taps that arrive before the previous click has finished
        // being handled, so a fast double tap does not navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.iv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PopAdvertisementFragment target = this.target;
        // target is cleared before anything else, so a second unbind throws here instead of
        // touching a released fragment; callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPopAds = null;

        popAdsView.setOnClickListener(null);
        popAdsView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

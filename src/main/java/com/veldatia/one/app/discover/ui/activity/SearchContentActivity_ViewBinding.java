/*
 * Wires the two annotated view fields of SearchContentActivity to views found by id and clears
 * them on unbind. The one-argument constructor searches the window's decor view; a missing view or
 * wrong type fails inside findRequiredViewAsType.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class SearchContentActivity_ViewBinding implements Unbinder {
    private SearchContentActivity target;

    @UiThread public SearchContentActivity_ViewBinding(SearchContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public SearchContentActivity_ViewBinding(SearchContentActivity target, View source) {
        this.target = target;

        target.slidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs,
                "field 'slidingTab'", PagerSlidingTabStrip.class);
        target.vpSearchContent = Utils.findRequiredViewAsType(source, R.id.vp_search_content,
                "field 'vpSearchContent'", ViewPagerFixed.class);
    }

    @CallSuper @Override public void unbind() {
        SearchContentActivity target = this.target;
        // target is nulled by the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.slidingTab = null;
        target.vpSearchContent = null;
    }
}

/*
 * Fills the calendar fragment's tab layout and pager fields from its inflated view, and clears
 * them again on unbind.
 */
package com.veldatia.one.app.tools.girth.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class GirthCalendarFragment_ViewBinding implements Unbinder {

    private GirthCalendarFragment target;

    @UiThread
    public GirthCalendarFragment_ViewBinding(GirthCalendarFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or if the view is not of the stated type.
        target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", TabLayout.class);
        target.vpGirthRecord = Utils.findRequiredViewAsType(source, R.id.vp_girth_record, "field 'vpGirthRecord'", ViewPagerFixed.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GirthCalendarFragment target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.layoutTab = null;
        target.vpGirthRecord = null;
    }
}

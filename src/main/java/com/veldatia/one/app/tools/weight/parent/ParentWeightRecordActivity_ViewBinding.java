/*
 * Binds the activity's pager, tab strip, divider line and toolbar fields to the views with the
 * matching ids in a source view; lookups fail if a view is missing or has the wrong type. unbind
 * clears all four fields and may run only once.
 */
package com.veldatia.one.app.tools.weight.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class ParentWeightRecordActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private ParentWeightRecordActivity target;

    @UiThread
    public ParentWeightRecordActivity_ViewBinding(ParentWeightRecordActivity target) {
        // Binding without a source searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParentWeightRecordActivity_ViewBinding(ParentWeightRecordActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
        target.viewTabs = Utils.findRequiredViewAsType(source, R.id.view_tabs, "field 'viewTabs'", TabLayout.class);
        target.mLine = Utils.findRequiredView(source, R.id.view_line, "field 'mLine'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentWeightRecordActivity target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.viewTabs = null;
        target.mLine = null;
        target.toolbar = null;
    }
}

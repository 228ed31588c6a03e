/*
 * Binds the activity's column chart view by resource id when constructed and clears that reference
 * on unbind, so the activity does not keep the view after teardown.
 */
package com.veldatia.one.app.home.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class DietChartActivity_ViewBinding implements Unbinder {
    private DietChartActivity target;

    @UiThread
    public DietChartActivity_ViewBinding(DietChartActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DietChartActivity_ViewBinding(DietChartActivity target, View source) {
        this.target = target;

        target.chart = Utils.findRequiredViewAsType(source, R.id.column_chart_view, "field 'chart'", ColumnChartView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DietChartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart = null;
    }
}

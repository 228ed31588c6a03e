/*
 * Binds DietChartActivity's chart field to the column chart view with id column_chart_view, and
 * sets that field back to null on unbind.
 */
package com.veldatia.one.app.tools.dietsport;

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
        // Without an explicit root view, the view is looked up in the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DietChartActivity_ViewBinding(DietChartActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a ColumnChartView.
        target.chart = Utils.findRequiredViewAsType(source, R.id.column_chart_view, "field 'chart'", ColumnChartView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DietChartActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart = null;
    }
}

/*
 * Binds ParentWeightCurveFragment's two curve views and its content layout from the inflated view,
 * throwing if any id is missing or has the wrong type, and sets those fields back to null on
 * unbind.
 */
package com.veldatia.one.app.tools.weight.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.ParentFatCurveView;
import com.veldatia.one.widgets.ParentWeightCurveView;

public class ParentWeightCurveFragment_ViewBinding implements Unbinder {
    private ParentWeightCurveFragment target;

    @UiThread
    public ParentWeightCurveFragment_ViewBinding(ParentWeightCurveFragment target, View source) {
        this.target = target;

        // The field name in each message string appears only in the error raised when that id is
        // absent.
        target.weightCurveView = Utils.findRequiredViewAsType(source, R.id.cv_weight, "field 'weightCurveView'", ParentWeightCurveView.class);
        target.fatCurveView = Utils.findRequiredViewAsType(source, R.id.cv_fat, "field 'fatCurveView'", ParentFatCurveView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'rootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentWeightCurveFragment target = this.target;
        // A second unbind throws; target is cleared first, so this check holds for every later
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.weightCurveView = null;
        target.fatCurveView = null;
        target.rootView = null;
    }
}

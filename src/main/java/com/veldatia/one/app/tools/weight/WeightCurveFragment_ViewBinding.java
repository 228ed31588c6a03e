/*
 * Looks up each bound view of a WeightCurveFragment by id in the inflated layout and assigns it to
 * the matching fragment field; unbind later sets those fields back to null and clears the stored
 * target.
 */
package com.veldatia.one.app.tools.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.weight.widget.WeightLineView;
import com.veldatia.one.widgets.BoneCurveView;
import com.veldatia.one.widgets.FatCurveView;
import com.veldatia.one.widgets.WeightCurveView;

public class WeightCurveFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private WeightCurveFragment target;

    @UiThread
    public WeightCurveFragment_ViewBinding(WeightCurveFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing from the layout or the view has
        // another type, and the quoted field name is used in that failure's message.
        target.weightCurveView = Utils.findRequiredViewAsType(source, R.id.cv_weight, "field 'weightCurveView'", WeightCurveView.class);
        target.fatCurveView = Utils.findRequiredViewAsType(source, R.id.cv_fat, "field 'fatCurveView'", FatCurveView.class);
        target.boneCurveView = Utils.findRequiredViewAsType(source, R.id.cv_bone, "field 'boneCurveView'", BoneCurveView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'rootView'", LinearLayout.class);
        target.mWeightLineView = Utils.findRequiredViewAsType(source, R.id.cv_weight_line, "field 'mWeightLineView'", WeightLineView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightCurveFragment target = this.target;
        // Because target is cleared right after this check, each binding can be unbound once; a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.weightCurveView = null;
        target.fatCurveView = null;
        target.boneCurveView = null;
        target.rootView = null;
        target.mWeightLineView = null;
    }
}

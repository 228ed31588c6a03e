/*
 * Binds the weight record screen's views onto its activity. The constructor looks up six required
 * views by id, casts each one to its field's type and stores it on the target. unbind later clears
 * those same fields. Both run on the UI thread, and unbind may run only once per binding.
 */
package com.veldatia.one.app.tools.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class WeightRecordActivity_ViewBinding implements Unbinder {
    private WeightRecordActivity target;

    @UiThread
    public WeightRecordActivity_ViewBinding(WeightRecordActivity target) {
        // The window's decor view is the lookup root, so the activity's content must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeightRecordActivity_ViewBinding(WeightRecordActivity target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
        target.viewTabs = Utils.findRequiredViewAsType(source, R.id.view_tabs, "field 'viewTabs'", TabLayout.class);
        // Unlike the others, this id comes from a different package's R class, and the view stays
        // a plain View with no cast.
        target.mLine = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.view_line, "field 'mLine'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
        target.mImgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'mImgShare'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightRecordActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // quietly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.viewTabs = null;
        target.mLine = null;
        target.toolbar = null;
        target.mLlShare = null;
        target.mImgShare = null;
    }
}

/*
 * Binds the ten ImageView fields of HealthLevelView by looking up their IDs under a source view,
 * and clears them again on unbind. The one-argument constructor uses the view itself as the
 * source. That is the case HealthLevelView's ButterKnife.bind(this) relies on, because the
 * inflated layout is its child.
 */
package com.veldatia.one.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HealthLevelView_ViewBinding implements Unbinder {
    private HealthLevelView target;

    @UiThread
    public HealthLevelView_ViewBinding(HealthLevelView target) {
        this(target, target);
    }

    @UiThread
    public HealthLevelView_ViewBinding(HealthLevelView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an ID is missing or the view has the wrong type; the
        // quoted field name goes into that error message.
        target.ivLevelS = Utils.findRequiredViewAsType(source, R.id.iv_level_s, "field 'ivLevelS'", ImageView.class);
        target.ivLevelSBig = Utils.findRequiredViewAsType(source, R.id.iv_level_s_big, "field 'ivLevelSBig'", ImageView.class);
        target.ivLevelA = Utils.findRequiredViewAsType(source, R.id.iv_level_a, "field 'ivLevelA'", ImageView.class);
        target.ivLevelABig = Utils.findRequiredViewAsType(source, R.id.iv_level_a_big, "field 'ivLevelABig'", ImageView.class);
        target.ivLevelB = Utils.findRequiredViewAsType(source, R.id.iv_level_b, "field 'ivLevelB'", ImageView.class);
        target.ivLevelBBig = Utils.findRequiredViewAsType(source, R.id.iv_level_b_big, "field 'ivLevelBBig'", ImageView.class);
        target.ivLevelC = Utils.findRequiredViewAsType(source, R.id.iv_level_c, "field 'ivLevelC'", ImageView.class);
        target.ivLevelCBig = Utils.findRequiredViewAsType(source, R.id.iv_level_c_big, "field 'ivLevelCBig'", ImageView.class);
        target.ivLevelF = Utils.findRequiredViewAsType(source, R.id.iv_level_f, "field 'ivLevelF'", ImageView.class);
        target.ivLevelFBig = Utils.findRequiredViewAsType(source, R.id.iv_level_f_big, "field 'ivLevelFBig'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthLevelView target = this.target;
        // A second unbind throws instead of passing silently; clearing target first makes later
        // calls detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view's references to its child images; later calls to
        // setHealthLevel or anim would then fail.
        target.ivLevelS = null;
        target.ivLevelSBig = null;
        target.ivLevelA = null;
        target.ivLevelABig = null;
        target.ivLevelB = null;
        target.ivLevelBBig = null;
        target.ivLevelC = null;
        target.ivLevelCBig = null;
        target.ivLevelF = null;
        target.ivLevelFBig = null;
    }
}

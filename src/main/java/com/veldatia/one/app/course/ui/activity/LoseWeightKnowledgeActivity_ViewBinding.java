/*
 * Looks up the tab layout and view pager of LoseWeightKnowledgeActivity by id and assigns them,
 * cast to their types, into the activity's fields. unbind clears those fields and may be called
 * only once.
 */
package com.veldatia.one.app.course.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class LoseWeightKnowledgeActivity_ViewBinding implements Unbinder {
    private LoseWeightKnowledgeActivity target;

    @UiThread
    public LoseWeightKnowledgeActivity_ViewBinding(LoseWeightKnowledgeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoseWeightKnowledgeActivity_ViewBinding(LoseWeightKnowledgeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not of the given class.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout,
                "field 'mTabLayout'", TabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager,
                "field 'mViewpager'", ViewPagerFixed.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the guard and the field clearing still reach the activity after
        // this.target is nulled.
        LoseWeightKnowledgeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewpager = null;
    }
}

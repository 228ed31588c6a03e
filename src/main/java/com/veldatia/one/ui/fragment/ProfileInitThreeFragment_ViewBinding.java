/*
 * Binds the views of a ProfileInitThreeFragment's layout into its fields and routes the next
 * button's clicks to the fragment's onClick, then undoes all of it in unbind. The constructor
 * looks up each view by id under source and fails if a view is absent or of the wrong type. unbind
 * may run only once per binding: it clears every field it set and detaches the button listener.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.BooheeRulerView;

public class ProfileInitThreeFragment_ViewBinding implements Unbinder {
    private ProfileInitThreeFragment target;
    /**
     * Holds the next button so that unbind can remove its click listener.
     */
    private View                     view2131821070;

    @UiThread
    public ProfileInitThreeFragment_ViewBinding(final ProfileInitThreeFragment target, View source) {
        this.target = target;

        View view;
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.rvWeight = Utils.findRequiredViewAsType(source, R.id.rv_weight, "field 'rvWeight'", BooheeRulerView.class);
        target.tvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'tvGoal'", TextView.class);
        target.rbWeight = Utils.findRequiredViewAsType(source, R.id.rb_weight, "field 'rbWeight'", RadioButton.class);
        target.rbFit = Utils.findRequiredViewAsType(source, R.id.rb_fit, "field 'rbFit'", RadioButton.class);
        target.rbMuscle = Utils.findRequiredViewAsType(source, R.id.rb_muscle, "field 'rbMuscle'", RadioButton.class);
        target.rgTarget = Utils.findRequiredViewAsType(source, R.id.rg_target, "field 'rgTarget'", RadioGroup.class);
        target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
        // The view is fetched untyped first so the same reference can be both cast into btnNext
        // and given the click listener.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        view2131821070 = view;
        // The debouncing listener drops clicks that arrive too soon after one it already handled,
        // and forwards the others to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInitThreeFragment target = this.target;
        // A second call finds target already null and throws, so the bindings are released only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvWeight = null;
            target.rvWeight = null;
            target.tvGoal = null;
            target.rbWeight = null;
            target.rbFit = null;
            target.rbMuscle = null;
            target.rgTarget = null;
            target.tvSuggest = null;
            target.btnNext = null;
            target.tv_unit = null;
            // Removing the listener lets go of the anonymous listener, which holds the fragment
            // captured as target.
            this.view2131821070.setOnClickListener(null);
            this.view2131821070 = null;
        }
    }
}

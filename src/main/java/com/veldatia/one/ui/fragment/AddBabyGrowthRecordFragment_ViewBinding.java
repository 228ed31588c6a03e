/*
 * Looks up the growth-record views in the inflated layout, stores them into the fragment's fields,
 * and routes clicks to the fragment's single onClick(View), which must tell the views apart by id.
 * The clicked views are the date label, the three value rows, the three delete rows, the delete
 * label and two more views. The constructor does all of the wiring at once and unbind reverses it.
 * Each View field here keeps a clicked view only so that unbind can detach its listener. After
 * unbind the object is spent, and a second call throws.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.BooheeRulerView;

/**
 * Constructing this object performs the binding, and the Unbinder interface lets the owner undo it
 * when the view hierarchy goes away.
 */
public class AddBabyGrowthRecordFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    private AddBabyGrowthRecordFragment target;
    /**
     * Holds the date label so its listener can be removed later; each View field below plays the
     * same role for one clicked view.
     */
    private View view2131298854;
    private View view2131297599;
    private View view2131297541;
    private View view2131297600;
    private View view2131297543;
    private View view2131297598;
    private View view2131297540;
    private View view2131298865;
    private View view2131298765;
    private View view2131299359;

    @UiThread
    public AddBabyGrowthRecordFragment_ViewBinding(final AddBabyGrowthRecordFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
        target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        this.view2131298854 = view;
        // The anonymous listeners capture the final parameter target, not the field, so clearing
        // this.target in unbind does not release the fragment from them; that is why unbind also
        // resets each listener. DebouncingOnClickListener drops further clicks until the main
        // thread has finished the current one, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The height, weight and head-girth blocks follow one pattern: a clickable delete row, a
        // display-only value label, then a clickable value row, all sharing onClick.
        view = Utils.findRequiredView(source, R.id.ll_delete_height, "field 'llDeleteHeight' and method 'onClick'");
        target.llDeleteHeight = Utils.castView(view, R.id.ll_delete_height, "field 'llDeleteHeight'", LinearLayout.class);
        this.view2131297599 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The value label is only displayed, so it is bound without a click listener.
        target.tvBabyHeight = Utils.findRequiredViewAsType(source, R.id.tv_baby_height, "field 'tvBabyHeight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_baby_height, "field 'llBabyHeight' and method 'onClick'");
        target.llBabyHeight = Utils.castView(view, R.id.ll_baby_height, "field 'llBabyHeight'", LinearLayout.class);
        this.view2131297541 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete_weight, "field 'llDeleteWeight' and method 'onClick'");
        target.llDeleteWeight = Utils.castView(view, R.id.ll_delete_weight, "field 'llDeleteWeight'", LinearLayout.class);
        this.view2131297600 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBabyWeight = Utils.findRequiredViewAsType(source, R.id.tv_baby_weight, "field 'tvBabyWeight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_baby_weight, "field 'llBabyWeight' and method 'onClick'");
        target.llBabyWeight = Utils.castView(view, R.id.ll_baby_weight, "field 'llBabyWeight'", LinearLayout.class);
        this.view2131297543 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete_head_girth, "field 'llDeleteHeadGirth' and method 'onClick'");
        target.llDeleteHeadGirth = Utils.castView(view, R.id.ll_delete_head_girth, "field 'llDeleteHeadGirth'", LinearLayout.class);
        this.view2131297598 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBabyHeadGirth = Utils.findRequiredViewAsType(source, R.id.tv_baby_head_girth, "field 'tvBabyHeadGirth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_baby_head_girth, "field 'llBabyHeadGirth' and method 'onClick'");
        target.llBabyHeadGirth = Utils.castView(view, R.id.ll_baby_head_girth, "field 'llBabyHeadGirth'", LinearLayout.class);
        this.view2131297540 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These four, including the ruler widget, are field-only bindings; taps on them are not
        // forwarded to the fragment.
        target.llGrowthRecord = Utils.findRequiredViewAsType(source, R.id.ll_growth_record, "field 'llGrowthRecord'", LinearLayout.class);
        target.tvGrowthRecord = Utils.findRequiredViewAsType(source, R.id.tv_growth_record, "field 'tvGrowthRecord'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.ruler = Utils.findRequiredViewAsType(source, R.id.ruler, "field 'ruler'", BooheeRulerView.class);
        // Like the date label, the delete label is both a fragment field and a click source.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        this.view2131298865 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view comes from another module's R class and is not stored on the fragment; it is
        // kept here only so its listener can be cleared.
        view = Utils.findRequiredView(source, com.veldatia.core.R.id.tv_cancel, "method 'onClick'");
        this.view2131298765 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Also bound for its click alone, with no fragment field.
        view = Utils.findRequiredView(source, 2131299359, "method 'onClick'");
        this.view2131299359 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the fragment's fields can
        // still be cleared afterwards.
        AddBabyGrowthRecordFragment addBabyGrowthRecordFragment = this.target;
        // A null target means unbind already ran.
        if (addBabyGrowthRecordFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulls every bound field so the fragment holds no references to the destroyed views;
            // the fragment must not use these fields after unbind.
            addBabyGrowthRecordFragment.tvDate = null;
            addBabyGrowthRecordFragment.llDeleteHeight = null;
            addBabyGrowthRecordFragment.tvBabyHeight = null;
            addBabyGrowthRecordFragment.llBabyHeight = null;
            addBabyGrowthRecordFragment.llDeleteWeight = null;
            addBabyGrowthRecordFragment.tvBabyWeight = null;
            addBabyGrowthRecordFragment.llBabyWeight = null;
            addBabyGrowthRecordFragment.llDeleteHeadGirth = null;
            addBabyGrowthRecordFragment.tvBabyHeadGirth = null;
            addBabyGrowthRecordFragment.llBabyHeadGirth = null;
            addBabyGrowthRecordFragment.llGrowthRecord = null;
            addBabyGrowthRecordFragment.tvGrowthRecord = null;
            addBabyGrowthRecordFragment.tvUnit = null;
            addBabyGrowthRecordFragment.ruler = null;
            addBabyGrowthRecordFragment.tvDelete = null;
            // Each listener is removed before the view reference is dropped; otherwise a view that
            // outlives this call would still hold a listener that reaches the fragment.
            this.view2131298854.setOnClickListener(null);
            this.view2131298854 = null;
            this.view2131297599.setOnClickListener(null);
            this.view2131297599 = null;
            this.view2131297541.setOnClickListener(null);
            this.view2131297541 = null;
            this.view2131297600.setOnClickListener(null);
            this.view2131297600 = null;
            this.view2131297543.setOnClickListener(null);
            this.view2131297543 = null;
            this.view2131297598.setOnClickListener(null);
            this.view2131297598 = null;
            this.view2131297540.setOnClickListener(null);
            this.view2131297540 = null;
            this.view2131298865.setOnClickListener(null);
            this.view2131298865 = null;
            this.view2131298765.setOnClickListener(null);
            this.view2131298765 = null;
            this.view2131299359.setOnClickListener(null);
            this.view2131299359 = null;
        }
    }
}

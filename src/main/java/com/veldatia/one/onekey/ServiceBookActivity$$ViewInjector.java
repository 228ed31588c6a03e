/*
 * Binds ServiceBookActivity's layout views to its fields and wires the submit button, for use by
 * ButterKnife.inject. inject fills the fields in a fixed lookup order and reset clears them, both
 * on the same target instance.
 */
package com.veldatia.one.onekey;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;

public class ServiceBookActivity$$ViewInjector<T extends ServiceBookActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails with the quoted description when the id is missing from
        // source, and castView fails the same way when the view has another type. A layout edit
        // therefore shows up at inject time rather than as a null field later.
        view = (View) finder.findRequiredView(source, R.id.view_content, "field 'viewContent'");
        target.viewContent = (LinearLayout) finder.castView(view, R.id.view_content, "field 'viewContent'");
        view = (View) finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
        target.etRemark = (EditText) finder.castView(view, R.id.et_remark, "field 'etRemark'");
        view = (View) finder.findRequiredView(source, R.id.view_body, "field 'viewBody'");
        target.viewBody = (LinearLayout) finder.castView(view, R.id.view_body, "field 'viewBody'");
        view = (View) finder.findRequiredView(source, R.id.tv_nobooking, "field 'tvNobooking'");
        target.tvNobooking = (TextView) finder.castView(view, R.id.tv_nobooking, "field 'tvNobooking'");
        view = (View) finder.findRequiredView(source, R.id.view_null, "field 'viewNull'");
        target.viewNull = (LinearLayout) finder.castView(view, R.id.view_null, "field 'viewNull'");
        view = (View) finder.findRequiredView(source, R.id.bt_submit, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are nulled; the submit listener stays attached to its view.
        target.viewContent = null;
        target.etRemark = null;
        target.viewBody = null;
        target.tvNobooking = null;
        target.viewNull = null;
    }
}

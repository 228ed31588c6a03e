/*
 * Connects a LefuWeightRecordFragment to its layout. The camera, cancel and send views each become
 * a field on the fragment and get a debounced click listener that forwards to onClick, while the
 * image, tips and weight views are only assigned. The three clickable views are also kept here so
 * that unbind can clear their listeners after it nulls the fragment's fields, and any later unbind
 * call throws.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.core.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Ids come from two R classes; the bare R is com.veldatia.core.R, so an id moved between modules
 * needs its qualifier changed here too.
 */
public class LefuWeightRecordFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also marks whether the bindings are still
     * live.
     */
    private LefuWeightRecordFragment target;
    private View tvCancelView;
    private View tvSendView;
    private View ivCameraView;

    @UiThread
    public LefuWeightRecordFragment_ViewBinding(final LefuWeightRecordFragment target, View source) {
        this.target = target;
        // ivCamera is declared as a plain View on the fragment, so no cast step follows, unlike
        // cancel and send.
        View view = Utils.findRequiredView(source, com.veldatia.one.R.id.iv_camera, "field 'ivCamera' and method 'onClick'");
        target.ivCamera = view;
        this.ivCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The cast fails with an exception if the layout declares this id as some other view type.
        target.ivImage = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.iv_image, "field 'ivImage'", CircleImageView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_weight, "field 'tvWeight'", TextView.class);
        // Looked up and cast in two steps because the uncast view is still needed for the listener
        // field below.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        this.tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.tv_send, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, com.veldatia.one.R.id.tv_send, "field 'tvSend'", TextView.class);
        this.tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LefuWeightRecordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind fails at the null check instead of
        // clearing the fields twice.
        this.target = null;
        target.ivCamera = null;
        target.ivImage = null;
        target.tvTips = null;
        target.tvWeight = null;
        target.tvCancel = null;
        target.tvSend = null;
        // Each listener holds the fragment through its captured target, so clearing the listeners
        // keeps the views from holding on to it.
        this.ivCameraView.setOnClickListener(null);
        this.ivCameraView = null;
        this.tvCancelView.setOnClickListener(null);
        this.tvCancelView = null;
        this.tvSendView.setOnClickListener(null);
        this.tvSendView = null;
    }
}

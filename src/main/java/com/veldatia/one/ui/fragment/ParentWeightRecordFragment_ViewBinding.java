/*
 * Binds the views of the parent weight record layout to ParentWeightRecordFragment's fields.
 * Clicks on delete, camera, close and send go to its onClick, which switches on the view id. Each
 * lookup fails at once if a required view is missing or has another type. Views that get a
 * listener are kept in the four View fields so unbind can detach them; unbind then nulls every
 * bound field and throws if called again.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.belnofen.common_library.widgets.BooheeRulerView;

public class ParentWeightRecordFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind, which makes it the guard against
     * unbinding twice.
     */
    private ParentWeightRecordFragment target;

    private View tvDeleteView;
    private View ivCameraView;
    private View ivCloseView;
    private View tvSendView;

    @UiThread
    public ParentWeightRecordFragment_ViewBinding(final ParentWeightRecordFragment target, View source) {
        this.target = target;

        target.ruler = Utils.findRequiredViewAsType(source, R.id.ruler, "field 'ruler'", BooheeRulerView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        View view;
        // tv_delete is both a field and a click target, so the view is found once, cast for the
        // field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onClick'");
        target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        ivCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        // tv_tips is resolved through com.veldatia.core.R rather than this module's R class.
        target.tvTips = Utils.findRequiredViewAsType(source, com.veldatia.core.R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvAdvert = Utils.findRequiredViewAsType(source, R.id.tv_advert, "field 'tvAdvert'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        // btnScaleRecord and tvAdvert get no listener here; the fragment sets their click handling
        // itself in onViewCreated and onActivityCreated.
        target.btnScaleRecord = Utils.findRequiredViewAsType(source, R.id.btn_scale_record, "field 'btnScaleRecord'", SuperButton.class);
        target.tvScaleName = Utils.findRequiredViewAsType(source, R.id.tv_scale_name, "field 'tvScaleName'", TextView.class);
        // Close and send bind only a click handler each, with no field on the target.
        view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.iv_close, "method 'onClick'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
        tvSendView = view;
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
        ParentWeightRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ruler = null;
        target.tvWeight = null;
        target.tvDelete = null;
        target.tvDate = null;
        target.ivCamera = null;
        target.ivImage = null;
        target.tvTips = null;
        target.tvAdvert = null;
        target.tv_unit = null;
        target.btnScaleRecord = null;
        target.tvScaleName = null;

        // Listeners are removed before the references are dropped, so the detached views no longer
        // call into the fragment.
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        ivCameraView.setOnClickListener(null);
        ivCameraView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        tvSendView.setOnClickListener(null);
        tvSendView = null;
    }
}

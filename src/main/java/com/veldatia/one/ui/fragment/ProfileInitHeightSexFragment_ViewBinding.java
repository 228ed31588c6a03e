/*
 * Binds ProfileInitHeightSexFragment's height ruler, gender icons and labels, and next button by
 * id. It also sends taps on the male and female rows to the fragment's single onClick, which
 * receives the tapped view. The two rows are not stored on the fragment; only this binding keeps
 * them, so that unbind can detach their listeners.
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

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.BooheeRulerView;

public class ProfileInitHeightSexFragment_ViewBinding implements Unbinder {
    private ProfileInitHeightSexFragment target;
    /**
     * Male and female row views, held only so unbind can clear their listeners.
     */
    private View view7f11053e;
    private View view7f110604;

    @UiThread
    public ProfileInitHeightSexFragment_ViewBinding(final ProfileInitHeightSexFragment target, View
            source) {
        this.target = target;
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
        target.rvHeight = Utils.findRequiredViewAsType(source, R.id.rv_height, "field 'rvHeight'", BooheeRulerView.class);
        target.iv_male = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'iv_male'", ImageView.class);
        target.iv_female = Utils.findRequiredViewAsType(source, R.id.iv_female, "field 'iv_female'", ImageView.class);
        target.tv_male = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tv_male'", TextView.class);
        target.tv_female = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tv_female'", TextView.class);
        // btn_next uses the baby_library id while the rest use the imported R. It is bound as a
        // field but gets no click listener here.
        target.btn_next = Utils.findRequiredViewAsType(source, com.belnofen.baby_library.R.id.btn_next, "field 'btn_next'",
                TextView.class);
        // One local is reused for each clickable row. Each row is saved into its own field before
        // its listener is set, so unbind can reach it.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_male, "method 'onClick'");
        view7f11053e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_female, "method 'onClick'");
        view7f110604 = view;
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
        ProfileInitHeightSexFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling this.target before touching the fields means a repeated unbind throws instead of
        // clearing views twice.
        this.target = null;
        target.tvHeight = null;
        target.rvHeight = null;
        target.iv_male = null;
        target.iv_female = null;
        target.tv_male = null;
        target.tv_female = null;
        target.btn_next = null;

        // Listeners are removed from both rows; after this, taps on them no longer reach the
        // fragment.
        view7f11053e.setOnClickListener(null);
        view7f11053e = null;

        view7f110604.setOnClickListener(null);
        view7f110604 = null;
    }
}

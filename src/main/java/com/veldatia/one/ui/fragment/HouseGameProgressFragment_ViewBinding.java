/*
 * Links HouseGameProgressFragment's annotated view fields to the views in its inflated layout, and
 * sets them back to null when unbinding.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HouseGameProgressFragment_ViewBinding implements Unbinder {
    private HouseGameProgressFragment target;

    /**
     * Finds each view by id under the given root and casts it to the field's type. ButterKnife's
     * findRequiredViewAsType throws when a view is missing, so the layout must contain all seven
     * ids.
     */
    @UiThread
    public HouseGameProgressFragment_ViewBinding(HouseGameProgressFragment target, View source) {
        this.target = target;
        target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
        target.imgHouse = Utils.findRequiredViewAsType(source, R.id.img_house, "field 'imgHouse'", ImageView.class);
        target.imgProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imgProgress'", ImageView.class);
        // tv_tip comes from the library module's R class, so that id must exist in this layout.
        target.tvTip = Utils.findRequiredViewAsType(source, com.belnofen.baby_library.R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    }

    /**
     * The target reference is cleared first, so a second call fails the check above and throws.
     * The view fields are then set to null, so the fragment keeps no views after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
        HouseGameProgressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgTitle = null;
        target.imgBg = null;
        target.tvSubTitle = null;
        target.imgHouse = null;
        target.imgProgress = null;
        target.tvTip = null;
        target.tvProgress = null;
    }
}

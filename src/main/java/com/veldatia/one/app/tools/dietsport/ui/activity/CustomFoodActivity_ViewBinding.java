/*
 * Binds eight views from CustomFoodActivity's layout into the activity's fields by resource id,
 * checking each one against its expected type. unbind nulls those fields again. No listeners are
 * attached, so the binding holds only view references and the activity itself.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomFoodActivity_ViewBinding implements Unbinder {
    private CustomFoodActivity target;

    @UiThread
    public CustomFoodActivity_ViewBinding(CustomFoodActivity target) {
        // With no explicit source, lookups search the activity window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomFoodActivity_ViewBinding(CustomFoodActivity target, View source) {
        this.target = target;
        // Each lookup fails with an error naming the field if the id is missing from the layout or
        // the view has the wrong type.
        target.tvFoodName = Utils.findRequiredViewAsType(source, R.id.tv_food_name, "field 'tvFoodName'", TextView.class);
        target.tvFoodNum = Utils.findRequiredViewAsType(source, R.id.tv_food_num, "field 'tvFoodNum'", TextView.class);
        target.tvFoodUnit = Utils.findRequiredViewAsType(source, R.id.tv_food_unit, "field 'tvFoodUnit'", TextView.class);
        target.tvFoodCalory = Utils.findRequiredViewAsType(source, R.id.tv_food_calory, "field 'tvFoodCalory'", TextView.class);
        // The photo view must be a CircleImageView, not a plain ImageView.
        target.ivFoodPhoto = Utils.findRequiredViewAsType(source, R.id.iv_food_photo, "field 'ivFoodPhoto'", CircleImageView.class);
        target.tvProteinNum = Utils.findRequiredViewAsType(source, R.id.tv_protein_num, "field 'tvProteinNum'", TextView.class);
        target.tvFatNum = Utils.findRequiredViewAsType(source, R.id.tv_fat_num, "field 'tvFatNum'", TextView.class);
        target.tvCarbohydrateNum = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrate_num, "field 'tvCarbohydrateNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomFoodActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields drops the activity's references to these views once the binding is
        // released.
        target.tvFoodName = null;
        target.tvFoodNum = null;
        target.tvFoodUnit = null;
        target.tvFoodCalory = null;
        target.ivFoodPhoto = null;
        target.tvProteinNum = null;
        target.tvFatNum = null;
        target.tvCarbohydrateNum = null;
    }
}

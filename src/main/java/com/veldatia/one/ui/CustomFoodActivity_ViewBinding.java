/*
 * Connects the annotated view fields of CustomFoodActivity to views in its layout, then releases
 * them. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor assigns each field by id, with a type check. unbind detaches the activity and nulls
 * every field, and a second call throws.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomFoodActivity_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until unbind. unbind relies on that to detect a
   * repeated call.
   */
  private CustomFoodActivity target;

  @UiThread
  public CustomFoodActivity_ViewBinding(CustomFoodActivity target) {
    // Searching from the decor view only finds the views after setContentView has run, which is
    // why onCreate binds afterwards.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomFoodActivity_ViewBinding(CustomFoodActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or the view has another class. The quoted
    // field name identifies the field in that failure's message.
    target.tvFoodName = Utils.findRequiredViewAsType(source, R.id.tv_food_name, "field 'tvFoodName'", TextView.class);
    target.tvFoodNum = Utils.findRequiredViewAsType(source, R.id.tv_food_num, "field 'tvFoodNum'", TextView.class);
    target.tvFoodUnit = Utils.findRequiredViewAsType(source, R.id.tv_food_unit, "field 'tvFoodUnit'", TextView.class);
    target.tvFoodCalory = Utils.findRequiredViewAsType(source, R.id.tv_food_calory, "field 'tvFoodCalory'", TextView.class);
    // The layout must declare this id as a CircleImageView, or the type check rejects it.
    target.ivFoodPhoto = Utils.findRequiredViewAsType(source, R.id.iv_food_photo, "field 'ivFoodPhoto'", CircleImageView.class);
    target.tvProteinNum = Utils.findRequiredViewAsType(source, R.id.tv_protein_num, "field 'tvProteinNum'", TextView.class);
    target.tvFatNum = Utils.findRequiredViewAsType(source, R.id.tv_fat_num, "field 'tvFatNum'", TextView.class);
    target.tvCarbohydrateNum = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrate_num, "field 'tvCarbohydrateNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is taken into a local so the field can be cleared before the activity's view
    // fields are nulled.
    CustomFoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field here makes any later unbind throw at the check above.
    this.target = null;

    // After this, the activity holds no view references, so calling initView again would throw
    // NullPointerException.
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

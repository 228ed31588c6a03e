/*
 * Binds the views of the NutritionProportionActivity layout to the activity's fields and connects
 * two clickable views to the activity's onClick. The constructor fills every field in one pass,
 * and it fails on the first view that is missing or has the wrong type. Unbind later clears those
 * same fields and both listeners, so it may run only after construction and only once per
 * instance. The only state kept here is the target and the two views whose listeners must be
 * removed.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class NutritionProportionActivity_ViewBinding implements Unbinder {
   /**
    * Non-null from construction until unbind, which uses null here to tell that the bindings were
    * already cleared.
    */
   private NutritionProportionActivity target;
   /**
    * Kept apart from target.tvConfirm because unbind nulls the target's field before it detaches
    * this view's listener.
    */
   private View tvConfirmView;
   private View tvResetNutritionView;

   @UiThread
   public NutritionProportionActivity_ViewBinding(NutritionProportionActivity target) {
      // Searches from the activity's decor view, so the content view must already be set before
      // this runs, or every required lookup throws.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public NutritionProportionActivity_ViewBinding(final NutritionProportionActivity target, View source) {
      this.target = target;
      // Each findRequiredViewAsType throws IllegalStateException if the id is absent or the view
      // is not of the given class, and the quoted text names the field in that message.
      target.tbShow = Utils.findRequiredViewAsType(source, R.id.tb_show, "field 'tbShow'", ToggleButton.class);
      target.rvRatio = Utils.findRequiredViewAsType(source, R.id.rv_ratio, "field 'rvRatio'", RecyclerView.class);
      target.tvProtein = Utils.findRequiredViewAsType(source, 2131300504, "field 'tvProtein'", TextView.class);
      target.tvProteinV = Utils.findRequiredViewAsType(source, R.id.tv_protein_v, "field 'tvProteinV'", TextView.class);
      target.tvFat = Utils.findRequiredViewAsType(source, 2131300011, "field 'tvFat'", TextView.class);
      target.tvFatV = Utils.findRequiredViewAsType(source, R.id.tv_fat_v, "field 'tvFatV'", TextView.class);
      target.tvCarbohydrates = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrates, "field 'tvCarbohydrates'", TextView.class);
      target.tvCarbohydratesV = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrates_v, "field 'tvCarbohydratesV'", TextView.class);
      target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", TextView.class);
      target.tvHint = Utils.findRequiredViewAsType(source, 2131300159, "field 'tvHint'", TextView.class);
      target.rootScroll = Utils.findRequiredViewAsType(source, R.id.rootScroll, "field 'rootScroll'", ScrollView.class);
      target.etProtein = Utils.findRequiredViewAsType(source, R.id.et_protein, "field 'etProtein'", EditText.class);
      target.etFat = Utils.findRequiredViewAsType(source, R.id.et_fat, "field 'etFat'", EditText.class);
      target.etCarbohydrates = Utils.findRequiredViewAsType(source, R.id.et_carbohydrates, "field 'etCarbohydrates'", EditText.class);
      target.etProteinV = Utils.findRequiredViewAsType(source, R.id.et_protein_v, "field 'etProteinV'", TextView.class);
      target.etFatV = Utils.findRequiredViewAsType(source, R.id.et_fat_v, "field 'etFatV'", TextView.class);
      target.etCarbohydratesV = Utils.findRequiredViewAsType(source, R.id.et_carbohydrates_v, "field 'etCarbohydratesV'", TextView.class);
      target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
      target.tvTotalV = Utils.findRequiredViewAsType(source, R.id.tv_total_v, "field 'tvTotalV'", TextView.class);
      // Looks the view up once, untyped, so the same instance can be cast into the field and also
      // given the listener; the message names both the field and onClick because a failure here
      // breaks both.
      View view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
      target.tvConfirm = Utils.castView(view, com.veldatia.boohee_shop.R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
      this.tvConfirmView = view;
      // DebouncingOnClickListener ignores further clicks on any debounced view until the current
      // click has been handled and clicks are re-enabled on the main thread, so rapid taps on
      // confirm and reset don't both reach onClick at once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            // Both listeners send clicks to the same onClick, so the activity must tell confirm
            // and reset apart by the clicked view.
            target.onClick(clicked);
         }
      });
      target.llReset = Utils.findRequiredViewAsType(source, 2131298332, "field 'llReset'", LinearLayout.class);
      // Reuses the local variable for the reset view, since tvConfirmView already holds the
      // confirm view.
      view = Utils.findRequiredView(source, R.id.tv_reset_nutrition, "field 'tvResetNutrition' and method 'onClick'");
      target.tvResetNutrition = Utils.castView(view, R.id.tv_reset_nutrition, "field 'tvResetNutrition'", TextView.class);
      this.tvResetNutritionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      target.ll_editable = Utils.findRequiredViewAsType(source, R.id.ll_editable, "field 'll_editable'", LinearLayout.class);
      target.ll_no_edit = Utils.findRequiredViewAsType(source, R.id.ll_no_edit, "field 'll_no_edit'", LinearLayout.class);
      target.tv_defined_hint = Utils.findRequiredViewAsType(source, 2131299926, "field 'tv_defined_hint'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      NutritionProportionActivity target = this.target;
      // A second unbind call ends here and throws instead of doing nothing.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Cleared before the fields so this instance counts as unbound for any later call.
         this.target = null;
         target.tbShow = null;
         target.rvRatio = null;
         target.tvProtein = null;
         target.tvProteinV = null;
         target.tvFat = null;
         target.tvFatV = null;
         target.tvCarbohydrates = null;
         target.tvCarbohydratesV = null;
         target.tvInput = null;
         target.tvHint = null;
         target.rootScroll = null;
         target.etProtein = null;
         target.etFat = null;
         target.etCarbohydrates = null;
         target.etProteinV = null;
         target.etFatV = null;
         target.etCarbohydratesV = null;
         target.tvTotal = null;
         target.tvTotalV = null;
         target.tvConfirm = null;
         target.llReset = null;
         target.tvResetNutrition = null;
         target.ll_editable = null;
         target.ll_no_edit = null;
         target.tv_defined_hint = null;
         // The anonymous listeners capture target, so removing them keeps these views from holding
         // the activity reachable after unbind.
         this.tvConfirmView.setOnClickListener(null);
         this.tvConfirmView = null;
         this.tvResetNutritionView.setOnClickListener(null);
         this.tvResetNutritionView = null;
      }
   }
}

/*
 * Abstract binding for the item_diet_plan_service_info layout. Its only bound state is the String
 * in mData, and it exposes no view fields. The subclass implements setData to store the string and
 * schedule a rebind, and getData returns the string, null until one is set. Instances come from
 * the static inflate and bind overloads, which all target this one layout id and fall back to
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;

public abstract class ItemDietPlanServiceInfoBinding extends ViewDataBinding {
  /**
   * Read by getData and by the subclass when it rebinds. Change it through setData so the view
   * updates.
   */
  @Bindable
  protected String mData;

  protected ItemDietPlanServiceInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    // No views are passed up; the subclass keeps the root TextView itself.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable String data);

  @Nullable
  public String getData() {
    return mData;
  }

  @NonNull
  public static ItemDietPlanServiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDietPlanServiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The cast is needed because DataBindingUtil.inflate is generic. root and attachToRoot behave
    // as in LayoutInflater.
    return (ItemDietPlanServiceInfoBinding)DataBindingUtil.<ItemDietPlanServiceInfoBinding>inflate(inflater, com.veldatia.one.R.layout.item_diet_plan_service_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDietPlanServiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDietPlanServiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflated with no parent and not attached.
    return (ItemDietPlanServiceInfoBinding)DataBindingUtil.<ItemDietPlanServiceInfoBinding>inflate(inflater, com.veldatia.one.R.layout.item_diet_plan_service_info, null, false, component);
  }

  public static ItemDietPlanServiceInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemDietPlanServiceInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from this layout.
    return (ItemDietPlanServiceInfoBinding)bind(component, view, com.veldatia.one.R.layout.item_diet_plan_service_info);
  }
}

/*
 * Abstract binding for the activity_moon_guide layout that exposes its RecyclerView. The static
 * inflate overloads build a binding from the layout, either with a parent ViewGroup or standalone,
 * and bind wraps a view that has already been inflated. Overloads without a DataBindingComponent
 * fill in DataBindingUtil's default component and delegate, so every path ends in
 * DataBindingUtil.inflate or ViewDataBinding.bind with the same layout id.
 */
package com.belnofen.moon_library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnofen.moon_library.R;

public abstract class ActivityMoonGuideBinding extends ViewDataBinding {
  /**
   * Non-null view reference handed in by the subclass constructor and fixed for the binding's
   * lifetime.
   */
  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityMoonGuideBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityMoonGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMoonGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityMoonGuideBinding>inflate(inflater, R.layout.activity_moon_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMoonGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMoonGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes a null parent and attachToRoot false, so the root is inflated without being added to
    // any ViewGroup.
    return DataBindingUtil.<ActivityMoonGuideBinding>inflate(inflater, R.layout.activity_moon_guide, null, false, component);
  }

  public static ActivityMoonGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMoonGuideBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast relies on the view having been inflated from activity_moon_guide, since bind
    // resolves the binding class from that layout id.
    return (ActivityMoonGuideBinding)bind(component, view, R.layout.activity_moon_guide);
  }
}

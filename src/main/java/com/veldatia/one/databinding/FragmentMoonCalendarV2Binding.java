/*
 * Exposes the two views of the moon-calendar fragment layout, a list and a record button, and
 * offers inflate and bind factories for it. The overloads without a component pass the default
 * component from DataBindingUtil. Every path ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.fragment_moon_calendar_v2, and the result is cast to this
 * type. The views are final and assigned once in the constructor.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

public abstract class FragmentMoonCalendarV2Binding extends ViewDataBinding {
  /**
   * Non-null view, assigned in the constructor from a binding slot.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SuperButton sbtRecord;

  /**
   * Only subclasses can build it; localFieldCount, the number of observed fields, goes straight to
   * the superclass.
   */
  protected FragmentMoonCalendarV2Binding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, RecyclerView recyclerView, SuperButton sbtRecord) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.sbtRecord = sbtRecord;
  }

  @NonNull
  public static FragmentMoonCalendarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so both forms share one code path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMoonCalendarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentMoonCalendarV2Binding)DataBindingUtil.<FragmentMoonCalendarV2Binding>inflate(inflater, R.layout.fragment_moon_calendar_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMoonCalendarV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMoonCalendarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given and attach is false, so the caller must add the root view itself.
    return (FragmentMoonCalendarV2Binding)DataBindingUtil.<FragmentMoonCalendarV2Binding>inflate(inflater, R.layout.fragment_moon_calendar_v2, null, false, component);
  }

  public static FragmentMoonCalendarV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMoonCalendarV2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view tree that was already inflated from this same layout.
    return (FragmentMoonCalendarV2Binding)bind(component, view, R.layout.fragment_moon_calendar_v2);
  }
}

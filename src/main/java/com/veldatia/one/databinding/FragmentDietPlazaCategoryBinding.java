/*
 * Abstract binding for the fragment_diet_plaza_category layout. It holds that layout's
 * RecyclerView and VerticalSwipeRefreshLayout plus a bindable DietPlazaCategoryVM, and leaves
 * setVm to a subclass. Callers get an instance from the static inflate or bind overloads, each of
 * which targets this one layout id. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). After that, setVm hands the view model to the binding and
 * getVm reads it back.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.DietPlazaCategoryVM;

public abstract class FragmentDietPlazaCategoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Written by the subclass's setVm and read by getVm, so getVm returns null until a view model
   * has been set.
   */
  @Bindable
  protected DietPlazaCategoryVM mVm;

  protected FragmentDietPlazaCategoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView,
      VerticalSwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * The subclass stores the value in mVm, flags it as changed and schedules a rebind, so the view
   * picks up the new model.
   */
  public abstract void setVm(@Nullable DietPlazaCategoryVM vm);

  @Nullable
  public DietPlazaCategoryVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentDietPlazaCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDietPlazaCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The cast is needed because DataBindingUtil.inflate is generic. Whether the inflated view is
    // added to root follows attachToRoot, as with LayoutInflater.
    return (FragmentDietPlazaCategoryBinding)DataBindingUtil.<FragmentDietPlazaCategoryBinding>inflate(inflater, com.veldatia.one.R.layout.fragment_diet_plaza_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDietPlazaCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDietPlazaCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return (FragmentDietPlazaCategoryBinding)DataBindingUtil.<FragmentDietPlazaCategoryBinding>inflate(inflater, com.veldatia.one.R.layout.fragment_diet_plaza_category, null, false, component);
  }

  public static FragmentDietPlazaCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDietPlazaCategoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (FragmentDietPlazaCategoryBinding)bind(component, view, com.veldatia.one.R.layout.fragment_diet_plaza_category);
  }
}

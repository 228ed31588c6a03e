/*
 * Declares the typed binding for the fragment_health_gene layout. It exposes the root
 * ConstraintLayout, a content LinearLayout and two SuperButtons as final fields and holds a
 * HealthGeneVM. Instances come from the inflate and bind factories. Overloads without a
 * DataBindingComponent forward with DataBindingUtil.getDefaultComponent(), and the subclass
 * supplies setViewModel.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.home.HealthGeneVM;

public abstract class FragmentHealthGeneBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout llGeneContent;

  @NonNull
  public final SuperButton sbtLeft;

  @NonNull
  public final SuperButton sbtRight;

  /**
   * Written by setViewModel and returned by getViewModel; it stays null until assigned.
   */
  @Bindable
  protected HealthGeneVM mViewModel;

  /**
   * All four views are passed in already resolved; the constructor only stores them after the base
   * class sets up _localFieldCount slots.
   */
  protected FragmentHealthGeneBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout, LinearLayout llGeneContent,
      SuperButton sbtLeft, SuperButton sbtRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.llGeneContent = llGeneContent;
    this.sbtLeft = sbtLeft;
    this.sbtRight = sbtRight;
  }

  public abstract void setViewModel(@Nullable HealthGeneVM viewModel);

  @Nullable
  public HealthGeneVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHealthGeneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHealthGeneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the view is added to root; with false, root only supplies
    // layout parameters.
    return DataBindingUtil.<FragmentHealthGeneBinding>inflate(inflater, R.layout.fragment_health_gene, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentHealthGeneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHealthGeneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the root is neither attached nor given parent layout
    // parameters.
    return DataBindingUtil.<FragmentHealthGeneBinding>inflate(inflater, R.layout.fragment_health_gene, null, false, bindingComponent);
  }

  public static FragmentHealthGeneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHealthGeneBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes view is the root of a fragment_health_gene layout.
    return (FragmentHealthGeneBinding)bind(bindingComponent, view, R.layout.fragment_health_gene);
  }
}

/*
 * Declares the typed binding for the fragment_health_evaluation layout. It exposes the layout's
 * RecyclerView and "more" TextView as final fields and holds the bound HealthEvaluationVM. A
 * subclass decides how setting the view model updates the views. Callers get an instance through
 * the inflate or bind factories, and each factory without a DataBindingComponent forwards to its
 * sibling with DataBindingUtil.getDefaultComponent().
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
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.home.HealthEvaluationVM;

public abstract class FragmentHealthEvaluationBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvHealthEvaluation;

  @NonNull
  public final TextView tvMore;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel; it stays null until a
   * view model is assigned.
   */
  @Bindable
  protected HealthEvaluationVM mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to keep; both views arrive
   * already resolved from the inflated layout.
   */
  protected FragmentHealthEvaluationBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvHealthEvaluation, TextView tvMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvHealthEvaluation = rvHealthEvaluation;
    this.tvMore = tvMore;
  }

  public abstract void setViewModel(@Nullable HealthEvaluationVM viewModel);

  @Nullable
  public HealthEvaluationVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHealthEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHealthEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the inflated view is added to root; with false, root only
    // supplies layout parameters.
    return DataBindingUtil.<FragmentHealthEvaluationBinding>inflate(inflater, R.layout.fragment_health_evaluation, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentHealthEvaluationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHealthEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the new root view is unattached and gets no parent layout
    // parameters.
    return DataBindingUtil.<FragmentHealthEvaluationBinding>inflate(inflater, R.layout.fragment_health_evaluation, null, false, bindingComponent);
  }

  public static FragmentHealthEvaluationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHealthEvaluationBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes view is the root of a fragment_health_evaluation layout.
    return (FragmentHealthEvaluationBinding)bind(bindingComponent, view, R.layout.fragment_health_evaluation);
  }
}

/*
 * Declares the typed handle to the gene fragment layout. It holds final fields for the root
 * ConstraintLayout, a LinearLayout container and two SuperButton views, plus one bindable
 * BabyGeneVM variable whose setter is left to the implementation. The static inflate overloads
 * create the views from R.layout.fragment_baby_gene, while bind wraps a view tree already built
 * from that layout. Overloads without a component fall back to DataBindingUtil's default
 * component.
 */
package com.belnofen.baby_library.databinding;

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
import com.belnofen.baby_library.R;
import com.belnofen.baby_library.vm.BabyGeneVM;

public abstract class FragmentBabyGeneBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout llGeneContent;

  @NonNull
  public final SuperButton sbtLeft;

  @NonNull
  public final SuperButton sbtRight;

  /**
   * Kept only for getViewModel; the implementation's setter stores it without marking anything
   * dirty, and no view reads it.
   */
  @Bindable
  protected BabyGeneVM mViewModel;

  /**
   * The views arrive already cast by the implementation from its four-slot mapped array; the root
   * is passed as constraintLayout.
   */
  protected FragmentBabyGeneBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout, LinearLayout llGeneContent,
      SuperButton sbtLeft, SuperButton sbtRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.llGeneContent = llGeneContent;
    this.sbtLeft = sbtLeft;
    this.sbtRight = sbtRight;
  }

  public abstract void setViewModel(@Nullable BabyGeneVM viewModel);

  @Nullable
  public BabyGeneVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBabyGeneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBabyGeneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentBabyGeneBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_baby_gene, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentBabyGeneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBabyGeneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (FragmentBabyGeneBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_baby_gene, null, false, component);
  }

  /**
   * view must be the root of a hierarchy inflated from fragment_baby_gene.
   */
  public static FragmentBabyGeneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBabyGeneBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (FragmentBabyGeneBinding)bind(component, view, R.layout.fragment_baby_gene);
  }
}

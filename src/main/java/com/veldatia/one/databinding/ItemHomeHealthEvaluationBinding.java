/*
 * Declares the typed binding for the item_home_health_evaluation layout, which shows one
 * Evaluation entry. It exposes an image, a title, a description, an evaluation label, a score and
 * the score's unit as final fields, and holds the bound Evaluation. The subclass implements
 * setItem to push that entry into the views. Instances come from the inflate or bind factories,
 * where overloads without a DataBindingComponent forward with
 * DataBindingUtil.getDefaultComponent().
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
import android.widget.TextView;

import com.veldatia.one.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belnofen.common_library.model.home.Evaluation;

public abstract class ItemHomeHealthEvaluationBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView ivEvaluation;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEvaluation;

  @NonNull
  public final TextView tvEvaluationFraction;

  @NonNull
  public final TextView tvEvaluationFractionUnit;

  @NonNull
  public final TextView tvTitle;

  /**
   * The entry shown by this item; setItem writes it, getItem returns it, and it stays null until
   * set.
   */
  @Bindable
  protected Evaluation mItem;

  /**
   * The six views arrive already resolved; their order here differs from their index order in the
   * subclass's binding array.
   */
  protected ItemHomeHealthEvaluationBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RoundedImageView ivEvaluation, TextView tvDesc, TextView tvEvaluation,
      TextView tvEvaluationFraction, TextView tvEvaluationFractionUnit, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEvaluation = ivEvaluation;
    this.tvDesc = tvDesc;
    this.tvEvaluation = tvEvaluation;
    this.tvEvaluationFraction = tvEvaluationFraction;
    this.tvEvaluationFractionUnit = tvEvaluationFractionUnit;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable Evaluation item);

  @Nullable
  public Evaluation getItem() {
    return mItem;
  }

  @NonNull
  public static ItemHomeHealthEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeHealthEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the view is added to root; with false, root only supplies
    // layout parameters.
    return DataBindingUtil.<ItemHomeHealthEvaluationBinding>inflate(inflater, R.layout.item_home_health_evaluation, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemHomeHealthEvaluationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeHealthEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the root is neither attached nor given parent layout
    // parameters.
    return DataBindingUtil.<ItemHomeHealthEvaluationBinding>inflate(inflater, R.layout.item_home_health_evaluation, null, false, bindingComponent);
  }

  public static ItemHomeHealthEvaluationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeHealthEvaluationBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes view is the root of an item_home_health_evaluation layout.
    return (ItemHomeHealthEvaluationBinding)bind(bindingComponent, view, R.layout.item_home_health_evaluation);
  }
}

/*
 * Declares the typed handle to the baby health home layout: one final field for each view the
 * layout exposes, plus two bindable variables, a view model and a baby record, whose setters the
 * implementation supplies. Callers get an instance in one of two ways. The static inflate
 * overloads create the views from R.layout.activity_baby_health_home, while bind wraps views that
 * already exist. Overloads without a DataBindingComponent pass DataBindingUtil's default
 * component, so every path ends in the same library call. After that, callers set the view model
 * and the baby, and the implementation pushes their values into the views.
 */
package com.belnofen.baby_library.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belnofen.baby_library.R;
import com.belnofen.baby_library.vm.BabyHealthHomeVM;
import com.belnofen.baby_library.widget.BabyCardView;
import com.belnofen.baby_library.widget.BabyConfigurationView;
import com.belnofen.baby_library.widget.BabyToolsView;
import com.belnofen.baby_library.widget.GrowthRecordView;
import com.belnofen.common_library.model.other.BabyItemInformation;

/**
 * Abstract so that the variable setters and the rebinding logic live in
 * ActivityBabyHealthHomeBindingImpl; the view fields here are assigned once in the constructor and
 * are final, so they always point at the same views.
 */
public abstract class ActivityBabyHealthHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarBaby;

  @NonNull
  public final BabyCardView babyCardView;

  @NonNull
  public final BabyConfigurationView babyConfiguration;

  @NonNull
  public final BabyToolsView babyToolsView;

  /**
   * One of four views whose click listener the implementation points at the view model, along with
   * btnBeginEvaluation, llSelectBaby and tvBabySuggestionContent.
   */
  @NonNull
  public final Button btnBabyFeedBack;

  @NonNull
  public final TextView btnBeginEvaluation;

  @NonNull
  public final ConstraintLayout clBabyNutritionalEvaluation;

  @NonNull
  public final GrowthRecordView growthRecordView;

  @NonNull
  public final ConstraintLayout growthReportContent;

  @NonNull
  public final RoundedImageView ivBabyAvatar;

  @NonNull
  public final ImageView ivBabyEdit;

  @NonNull
  public final ImageView ivBabyGenderLego;

  @NonNull
  public final RoundedImageView ivBabyTopAvatar;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final LinearLayout llSelectBaby;

  @NonNull
  public final Toolbar toolbarBaby;

  /**
   * Receives baby.age_text whenever the baby variable changes.
   */
  @NonNull
  public final TextView tvBabyAge;

  @NonNull
  public final TextView tvBabyAgeMonth;

  @NonNull
  public final TextView tvBabyEvaluationTime;

  @NonNull
  public final TextView tvBabyEvaluationTitle;

  /**
   * Receives baby.name whenever the baby variable changes.
   */
  @NonNull
  public final TextView tvBabyName;

  /**
   * Receives baby.suggestion and is also one of the clickable views wired to the view model.
   */
  @NonNull
  public final TextView tvBabySuggestionContent;

  @NonNull
  public final TextView tvReportTag;

  @NonNull
  public final View viewLineBaby;

  /**
   * Written by setViewModel in the implementation, which also sets a dirty bit; assigning the
   * field directly would leave the click listeners unchanged until some other change triggers a
   * rebind.
   */
  @Bindable
  protected BabyHealthHomeVM mViewModel;

  /**
   * Written by setBaby in the implementation, which also sets a dirty bit; assigning it directly
   * would not refresh the three text views.
   */
  @Bindable
  protected BabyItemInformation mBaby;

  /**
   * The view arguments come from the implementation, which casts them out of the array it maps
   * from the layout; _localFieldCount is the number of observable fields tracked, and the
   * implementation passes 0.
   */
  protected ActivityBabyHealthHomeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbarBaby, BabyCardView babyCardView,
      BabyConfigurationView babyConfiguration, BabyToolsView babyToolsView,
      Button btnBabyFeedBack, TextView btnBeginEvaluation,
      ConstraintLayout clBabyNutritionalEvaluation, GrowthRecordView growthRecordView,
      ConstraintLayout growthReportContent, RoundedImageView ivBabyAvatar, ImageView ivBabyEdit,
      ImageView ivBabyGenderLego, RoundedImageView ivBabyTopAvatar, ImageView ivTopBg,
      LinearLayout llSelectBaby, Toolbar toolbarBaby, TextView tvBabyAge, TextView tvBabyAgeMonth,
      TextView tvBabyEvaluationTime, TextView tvBabyEvaluationTitle, TextView tvBabyName,
      TextView tvBabySuggestionContent, TextView tvReportTag, View viewLineBaby) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarBaby = appbarBaby;
    this.babyCardView = babyCardView;
    this.babyConfiguration = babyConfiguration;
    this.babyToolsView = babyToolsView;
    this.btnBabyFeedBack = btnBabyFeedBack;
    this.btnBeginEvaluation = btnBeginEvaluation;
    this.clBabyNutritionalEvaluation = clBabyNutritionalEvaluation;
    this.growthRecordView = growthRecordView;
    this.growthReportContent = growthReportContent;
    this.ivBabyAvatar = ivBabyAvatar;
    this.ivBabyEdit = ivBabyEdit;
    this.ivBabyGenderLego = ivBabyGenderLego;
    this.ivBabyTopAvatar = ivBabyTopAvatar;
    this.ivTopBg = ivTopBg;
    this.llSelectBaby = llSelectBaby;
    this.toolbarBaby = toolbarBaby;
    this.tvBabyAge = tvBabyAge;
    this.tvBabyAgeMonth = tvBabyAgeMonth;
    this.tvBabyEvaluationTime = tvBabyEvaluationTime;
    this.tvBabyEvaluationTitle = tvBabyEvaluationTitle;
    this.tvBabyName = tvBabyName;
    this.tvBabySuggestionContent = tvBabySuggestionContent;
    this.tvReportTag = tvReportTag;
    this.viewLineBaby = viewLineBaby;
  }

  public abstract void setViewModel(@Nullable BabyHealthHomeVM viewModel);

  /**
   * Returns whatever was last passed to setViewModel, or null if it was never called; it does not
   * read anything back from the views.
   */
  @Nullable
  public BabyHealthHomeVM getViewModel() {
    return mViewModel;
  }

  public abstract void setBaby(@Nullable BabyItemInformation baby);

  @Nullable
  public BabyItemInformation getBaby() {
    return mBaby;
  }

  /**
   * Per LayoutInflater's contract, root supplies layout parameters, and with attachToRoot true the
   * inflated hierarchy is also added to root.
   */
  @NonNull
  public static ActivityBabyHealthHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBabyHealthHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityBabyHealthHomeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_baby_health_home, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the root view itself,
   * for example through setContentView.
   */
  @NonNull
  public static ActivityBabyHealthHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBabyHealthHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityBabyHealthHomeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_baby_health_home, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_baby_health_home instead of creating new
   * views; view should be that tree's root.
   */
  public static ActivityBabyHealthHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBabyHealthHomeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityBabyHealthHomeBinding)bind(component, view, R.layout.activity_baby_health_home);
  }
}

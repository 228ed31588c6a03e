/*
 * Abstract binding for the include_clock_in_progress layout. It exposes seven views of that layout
 * as public final fields and declares no bindable variables. The protected constructor stores the
 * views its subclass has mapped, in the order of its parameters. Callers obtain an instance
 * through the static inflate and bind overloads. Each passes this layout id to DataBindingUtil or
 * to ViewDataBinding's bind, and uses DataBindingUtil.getDefaultComponent() when no component is
 * given. Because nothing is bound, the code holding the binding sets these views directly.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.widgets.ClockInProgressView;

public abstract class IncludeClockInProgressBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never reassigned, so it refers to the
   * same view for the life of the binding.
   */
  @NonNull
  public final ClockInProgressView clockProgressView;

  @NonNull
  public final ConstraintLayout constraintLayoutProgress;

  @NonNull
  public final ImageView ivBottomLine;

  @NonNull
  public final ImageView ivClockInStatus;

  @NonNull
  public final ImageView ivClockProgressBg;

  @NonNull
  public final ImageView ivTopTip;

  @NonNull
  public final TextView tvClockProgressText;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The view arguments
   * arrive in the order the subclass casts them from its mapped array.
   */
  protected IncludeClockInProgressBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ClockInProgressView clockProgressView,
      ConstraintLayout constraintLayoutProgress, ImageView ivBottomLine, ImageView ivClockInStatus,
      ImageView ivClockProgressBg, ImageView ivTopTip, TextView tvClockProgressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clockProgressView = clockProgressView;
    this.constraintLayoutProgress = constraintLayoutProgress;
    this.ivBottomLine = ivBottomLine;
    this.ivClockInStatus = ivClockInStatus;
    this.ivClockProgressBg = ivClockProgressBg;
    this.ivTopTip = ivTopTip;
    this.tvClockProgressText = tvClockProgressText;
  }

  @NonNull
  public static IncludeClockInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null if none was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeClockInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The cast is needed because DataBindingUtil.inflate is generic. If attachToRoot is true, the
    // inflated view is added to root.
    return (IncludeClockInProgressBinding)DataBindingUtil.<IncludeClockInProgressBinding>inflate(inflater, com.veldatia.one.R.layout.include_clock_in_progress, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeClockInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeClockInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // caller must attach the view itself.
    return (IncludeClockInProgressBinding)DataBindingUtil.<IncludeClockInProgressBinding>inflate(inflater, com.veldatia.one.R.layout.include_clock_in_progress, null, false, component);
  }

  public static IncludeClockInProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeClockInProgressBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from this layout rather than inflating a new one.
    return (IncludeClockInProgressBinding)bind(component, view, com.veldatia.one.R.layout.include_clock_in_progress);
  }
}

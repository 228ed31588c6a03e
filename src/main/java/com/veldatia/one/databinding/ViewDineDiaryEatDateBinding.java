/*
 * Declares the typed views and the click-listener property for the eat-date view of the dine
 * diary, plus static helpers that inflate or bind R.layout.view_dine_diary_eat_date. Each overload
 * without a component passes DataBindingUtil's default component and reaches the same library
 * inflate or bind call. Overloads without a parent inflate the view detached. setClick is left to
 * the subclass, which stores the listener in mClick and schedules a rebind.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.chaowen.commentlibrary.emoji.EmojiconTextView;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public abstract class ViewDineDiaryEatDateBinding extends ViewDataBinding {
  /**
   * In the subclass this is the layout root, taken from slot 0.
   */
  @NonNull
  public final ShadowConstraintLayout constraintLayoutTop;

  @NonNull
  public final ConstraintLayout constraintTakePhoto;

  @NonNull
  public final RecyclerView rvPictures;

  @NonNull
  public final TextView tvSelectDate;

  @NonNull
  public final EmojiconTextView tvTitle;

  /**
   * Backing field for the click property; getClick reads it and the subclass sets it.
   */
  @Bindable
  protected View.OnClickListener mClick;

  /**
   * The constructor stores the views exactly as passed, so the subclass's slot order decides which
   * view lands in each field.
   */
  protected ViewDineDiaryEatDateBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ShadowConstraintLayout constraintLayoutTop, ConstraintLayout constraintTakePhoto,
      RecyclerView rvPictures, TextView tvSelectDate, EmojiconTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutTop = constraintLayoutTop;
    this.constraintTakePhoto = constraintTakePhoto;
    this.rvPictures = rvPictures;
    this.tvSelectDate = tvSelectDate;
    this.tvTitle = tvTitle;
  }

  public abstract void setClick(@Nullable View.OnClickListener Click);

  @Nullable
  public View.OnClickListener getClick() {
    return mClick;
  }

  @NonNull
  public static ViewDineDiaryEatDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewDineDiaryEatDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true, the inflated root is added to the given parent. The cast relies on
    // this layout mapping to this binding type.
    return (ViewDineDiaryEatDateBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_dine_diary_eat_date, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ViewDineDiaryEatDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewDineDiaryEatDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ViewDineDiaryEatDateBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_dine_diary_eat_date, null, false, bindingComponent);
  }

  public static ViewDineDiaryEatDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewDineDiaryEatDateBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Works only on a view inflated from view_dine_diary_eat_date.
    return (ViewDineDiaryEatDateBinding)bind(bindingComponent, view, R.layout.view_dine_diary_eat_date);
  }
}

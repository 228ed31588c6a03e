/*
 * Declares the typed view fields and the click-listener property for the dine diary calendar
 * layout, and gives static entry points that inflate or bind that layout through DataBindingUtil.
 * Each inflate or bind overload without a component passes the default DataBindingComponent to its
 * sibling that takes one. All paths therefore end in the same library call with
 * R.layout.layout_dine_diary_calendar. A concrete subclass supplies setClick and the code that
 * writes the listener into the views.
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

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.haibin.calendarview.CalendarView;

public abstract class LayoutDineDiaryCalendarBinding extends ViewDataBinding {
  @NonNull
  public final SuperButton btToday;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNextDate;

  @NonNull
  public final TextView tvPreviousDate;

  @Bindable
  protected View.OnClickListener mClick;

  /**
   * The views come from the subclass's mapped array. _localFieldCount is the number of observable
   * fields this binding watches, and its subclass passes zero.
   */
  protected LayoutDineDiaryCalendarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      SuperButton btToday, CalendarView calendarView, TextView tvDate, TextView tvNextDate,
      TextView tvPreviousDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btToday = btToday;
    this.calendarView = calendarView;
    this.tvDate = tvDate;
    this.tvNextDate = tvNextDate;
    this.tvPreviousDate = tvPreviousDate;
  }

  public abstract void setClick(@Nullable View.OnClickListener Click);

  @Nullable
  public View.OnClickListener getClick() {
    return mClick;
  }

  @NonNull
  public static LayoutDineDiaryCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDineDiaryCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds because this layout is tied to this binding type. With attachToRoot true, the
    // inflated tree is added to root.
    return (LayoutDineDiaryCalendarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_dine_diary_calendar, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutDineDiaryCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDineDiaryCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent given, the inflated view is not attached to any parent.
    return (LayoutDineDiaryCalendarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_dine_diary_calendar, null, false, bindingComponent);
  }

  public static LayoutDineDiaryCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutDineDiaryCalendarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must have been inflated from layout_dine_diary_calendar for the cast to hold.
    return (LayoutDineDiaryCalendarBinding)bind(bindingComponent, view, R.layout.layout_dine_diary_calendar);
  }
}

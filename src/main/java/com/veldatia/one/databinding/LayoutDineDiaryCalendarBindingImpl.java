/*
 * Wires one click listener to four views of the calendar layout. setClick stores the listener and
 * sets a dirty bit, and executeBindings later sets it on the today button and the three date
 * labels. The constructor maps six views, passes them to the parent and calls invalidateAll, so
 * the first pass runs with whatever listener is present, possibly null. Dirty flags are read and
 * written only under the object's lock.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.haibin.calendarview.CalendarView;

public class LayoutDineDiaryCalendarBindingImpl extends LayoutDineDiaryCalendarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The calendar view has no binding expression, so it is found by id and placed in slot 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296638, 5);
  }
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Every bit stays set until the constructor's invalidateAll resets the field to 0x2.
   */
  private long mDirtyFlags = -1L;

  public LayoutDineDiaryCalendarBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LayoutDineDiaryCalendarBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The slots follow the layout: 0 is the LinearLayout root, 1 the date, 2 the previous date, 3
    // the next date, 4 the today button and 5 the calendar.
    super(bindingComponent, root, 0
        , (SuperButton) bindings[4]
        , (CalendarView) bindings[5]
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
    );
    this.btToday.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvDate.setTag(null);
    this.tvNextDate.setTag(null);
    this.tvPreviousDate.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Variable id 10 is the click listener; any other id returns false.
    if (10 == variableId) {
      setClick((android.view.View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClick(@Nullable android.view.View.OnClickListener Click) {
    this.mClick = Click;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // The flags are snapshotted and cleared under the lock, so a setClick made during this pass
      // schedules another pass.
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener click = mClick;

    if ((dirtyFlags & 0x3L) != 0) {

      // One listener serves all four views, so it has to tell them apart, for example by view id;
      // a null listener clears the handler on all four.
      this.btToday.setOnClickListener(click);
      this.tvDate.setOnClickListener(click);
      this.tvNextDate.setOnClickListener(click);
      this.tvPreviousDate.setOnClickListener(click);
    }
  }
  /* flag mapping
      flag 0 (0x1L): click
      flag 1 (0x2L): null
  flag mapping end*/
}

/*
 * Finds the popup's two buttons by id and hands them to the parent. With no variables or
 * expressions, a binding pass only clears the dirty flags. invalidateAll still schedules that
 * pass, so hasPendingBindings turns false once it has run.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldatia.one.R;

public class UserProfilePopupBindingImpl extends UserProfilePopupBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Neither button has an expression, so both are found by id: select_photos into slot 1 and
    // cancel into slot 2. The parent takes cancel first.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.select_photos, 1);
    sViewsWithIds.put(R.id.cancel, 2);
  }
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Every bit stays set until invalidateAll narrows the field to 0x1, the only flag.
   */
  private long mDirtyFlags = -1L;

  public UserProfilePopupBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private UserProfilePopupBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[2]
        , (Button) bindings[1]
    );
    // Only the root carried a binding tag, so only its tag is cleared.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // No variable is stored, and true is returned for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Clearing the flags is the only work done, and it is what lets hasPendingBindings return
    // false afterwards.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}

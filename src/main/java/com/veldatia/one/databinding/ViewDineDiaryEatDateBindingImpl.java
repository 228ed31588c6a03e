/*
 * Sets one click listener on the take-photo container and on the select-date label of the eat-date
 * view. setClick stores the listener and sets dirty bit 0x1, and executeBindings applies it on the
 * next pass. The constructor maps five views, with the root in slot 0, and calls invalidateAll so
 * the listener is applied once even if setClick is never called. The title and the picture list
 * are found by id and get no binding.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.veldatia.boohee_shop.R;
import com.chaowen.commentlibrary.emoji.EmojiconTextView;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public class ViewDineDiaryEatDateBindingImpl extends ViewDineDiaryEatDateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The title and the picture list have no expressions, so they are found by id and placed in
    // slots 3 and 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(com.veldatia.one.R.id.rv_pictures, 4);
  }

  /**
   * Every bit stays set until invalidateAll narrows the field to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ViewDineDiaryEatDateBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ViewDineDiaryEatDateBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ShadowConstraintLayout) bindings[0]
        , (ConstraintLayout) bindings[2]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[1]
        , (EmojiconTextView) bindings[3]
    );
    // The root is constraintLayoutTop itself, so its tag is cleared here instead of through a
    // separate root field.
    this.constraintLayoutTop.setTag(null);
    this.constraintTakePhoto.setTag(null);
    this.tvSelectDate.setTag(null);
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
    // Id 10 is the click listener; any other id is refused with false.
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
      // The flags are snapshotted and then cleared under the lock, so a concurrent setClick leads
      // to a fresh pass.
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener click = mClick;

    if ((dirtyFlags & 0x3L) != 0) {

      // A null listener clears the handler on both views.
      this.constraintTakePhoto.setOnClickListener(click);
      this.tvSelectDate.setOnClickListener(click);
    }
  }
  /* flag mapping
      flag 0 (0x1L): click
      flag 1 (0x2L): null
  flag mapping end*/
}

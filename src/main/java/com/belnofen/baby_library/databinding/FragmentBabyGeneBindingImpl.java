/*
 * Implements the gene fragment binding. The constructor maps the root and three views with ids
 * into a four-slot array and passes them up. No view reads the view model, so setViewModel only
 * stores the reference, and executeBindings only clears the dirty flags.
 */
package com.belnofen.baby_library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.belnofen.baby_library.BR;
import com.belnofen.baby_library.R;

public class FragmentBabyGeneBindingImpl extends FragmentBabyGeneBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root, which needs no entry here; slots 1 to 3 match the casts in the
    // constructor.
    sViewsWithIds.put(R.id.ll_gene_content, 1);
    sViewsWithIds.put(R.id.sbt_left, 2);
    sViewsWithIds.put(R.id.sbt_right, 3);
  }
  // dirty flag
  private  long mDirtyFlags = -1L;

  public FragmentBabyGeneBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentBabyGeneBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.support.constraint.ConstraintLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[1]
        , (com.allen.library.SuperButton) bindings[2]
        , (com.allen.library.SuperButton) bindings[3]
        );
    this.constraintLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 marks a full refresh; nothing tests it, so its only effect is to make
        // hasPendingBindings true until the next pass clears it.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.viewModel == variableId) {
        setViewModel((com.belnofen.baby_library.vm.BabyGeneVM) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Unlike the baby health setter, this sets no dirty bit and calls neither notifyPropertyChanged
   * nor requestRebind.
   */
  public void setViewModel(@Nullable com.belnofen.baby_library.vm.BabyGeneVM ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Zeroing the flags under the lock is this pass's only effect and ends the pending state
    // reported by hasPendingBindings.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
}

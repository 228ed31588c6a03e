/*
 * Binds the health-gene fragment layout as a view lookup only. executeBindings updates no view and
 * setViewModel just stores the view model. The constructor resolves four views, three of them by
 * id, and then requests one rebind through invalidateAll.
 */
package com.veldatia.one.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.home.HealthGeneVM;

public class FragmentHealthGeneBindingImpl extends FragmentHealthGeneBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These three views are found by id at indices 1 to 3; index 0, the root, is found by its
    // binding tag.
    sViewsWithIds.put(R.id.ll_gene_content, 1);
    sViewsWithIds.put(R.id.sbt_left, 2);
    sViewsWithIds.put(R.id.sbt_right, 3);
  }

  public FragmentHealthGeneBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentHealthGeneBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 reserves no observable slots, which is why onFieldChange returns false for every
    // change.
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
        // 0x2 is the only bit set here; it keeps hasPendingBindings true until the next rebind
        // clears it.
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
    if (2 == variableId) {
      setViewModel((HealthGeneVM) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HealthGeneVM ViewModel) {
    // Stores the view model without setting a dirty bit, notifying or requesting a rebind, so no
    // view changes as a result.
    mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the bits under the lock; no view is updated afterwards.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

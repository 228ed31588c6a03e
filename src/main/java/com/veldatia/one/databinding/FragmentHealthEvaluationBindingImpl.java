/*
 * Pushes the view model's evaluation list into the RecyclerView, tracking work with three dirty
 * bits. setViewModel and a change in the observed LiveData each set a bit and trigger a rebind.
 * executeBindings then takes and clears the bits under the instance lock, re-reads
 * getHealthEvaluationList(), re-registers it in observable slot 0 and passes its current value to
 * DataBindingExKt.setItem. Every access to mDirtyFlags is synchronized on this.
 */
package com.veldatia.one.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.home.HealthEvaluationVM;

public class FragmentHealthEvaluationBindingImpl extends FragmentHealthEvaluationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Only tv_more is found by id, at index 2; the root LinearLayout (0) and the RecyclerView (1)
    // are found by their binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_more, 2);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentHealthEvaluationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentHealthEvaluationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observable slot, which holds the LiveData list registered in
    // executeBindings.
    super(bindingComponent, root, 1
        , (android.support.v7.widget.RecyclerView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tags that mapBindings matched these views by.
    this.mboundView0.setTag(null);
    this.rvHealthEvaluation.setTag(null);
    setRootTag(root);
    // Forces a first rebind, so the RecyclerView is filled even before a view model is set; with
    // none, setItem receives null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs; 0x4 falls inside mask 0x7, so the next rebind runs the full
        // update.
        mDirtyFlags = 0x4L;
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
    // Only variable id 2 is handled; any other id changes nothing and returns false.
    if (2 == variableId) {
      setViewModel((HealthEvaluationVM) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HealthEvaluationVM ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 marks the view model as replaced; notifyPropertyChanged(2) informs property
      // observers and requestRebind schedules executeBindings.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the LiveData registered in executeBindings; no other slot is registered here,
        // so every other id returns false.
        return onChangeViewModelHealthEvaluationList((android.arch.lifecycle.MutableLiveData<java.util.List<com.belnofen.common_library.model.home.Evaluation>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelHealthEvaluationList(android.arch.lifecycle.MutableLiveData<java.util.List<com.belnofen.common_library.model.home.Evaluation>> ViewModelHealthEvaluationList, int fieldId) {
    // Only fieldId 0 sets the list bit 0x1; returning true asks the base class for a rebind.
    if (fieldId == 0) {
      synchronized(this) {
                this.mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change arriving mid-rebind sets fresh bits for
      // another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.List<com.belnofen.common_library.model.home.Evaluation> viewModelHealthEvaluationList = null;
    com.veldatia.one.ui.viewmodel.home.HealthEvaluationVM viewModel = mViewModel;
    android.arch.lifecycle.MutableLiveData<java.util.List<com.belnofen.common_library.model.home.Evaluation>> viewModelHealthEvaluationList1 = null;

    if ((dirtyFlags & 0x7L) != 0) {



        if (viewModel != null) {
          // read viewModel.healthEvaluationList
          viewModelHealthEvaluationList1 = viewModel.getHealthEvaluationList();
        }
        // Points slot 0 at the current LiveData and drops the previous one; with no view model,
        // null is passed and nothing stays observed.
        updateLiveDataRegistration(0, viewModelHealthEvaluationList1);


        if (viewModelHealthEvaluationList1 != null) {
          // read viewModel.healthEvaluationList.getValue()
          viewModelHealthEvaluationList = viewModelHealthEvaluationList1.getValue();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // Example: after setViewModel(vm) with three evaluations in its LiveData, flags are 0x2 and
      // setItem gets those three; an unset LiveData gives null.
      com.veldatia.one.utils.databinding.DataBindingExKt.setItem(this.rvHealthEvaluation, viewModelHealthEvaluationList);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.healthEvaluationList
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Copies one Evaluation's icon, name, description and score into the item's views. It also
 * switches which views are visible by whether the entry has an evaluation. setItem sets dirty bit
 * 0x1 and requests a rebind. executeBindings then takes and clears the bits under the instance
 * lock, reads the item's fields once and rewrites every view when bit 0x1 or the invalidate bit
 * 0x2 is set. With no observable slots, later changes inside an Evaluation appear only after
 * setItem is called again.
 */
package com.veldatia.one.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.utils.databinding.DataBindingExKt;
import com.belnofen.common_library.model.home.Evaluation;

public class ItemHomeHealthEvaluationBindingImpl extends ItemHomeHealthEvaluationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No views are looked up by id; all seven are found by their binding tags.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ItemHomeHealthEvaluationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven entries: the root ConstraintLayout at index 0 and six child views at indices 1 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ItemHomeHealthEvaluationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Indices follow the binding tags, not parameter order: image 1, title 2, description 3, score
    // 4, unit 5, evaluation label 6.
    super(bindingComponent, root, 0
        , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags that mapBindings matched each view by.
    this.ivEvaluation.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvDesc.setTag(null);
    this.tvEvaluation.setTag(null);
    this.tvEvaluationFraction.setTag(null);
    this.tvEvaluationFractionUnit.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    // Forces a first rebind, so until setItem is called the item shows the empty state: score text
    // "0" hidden and the evaluation label visible.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 falls inside mask 0x3, so the next rebind rewrites every view.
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
    // Only variable id 3 is accepted; other ids return false and change nothing.
    if (3 == variableId) {
      setItem((Evaluation) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setItem(@Nullable Evaluation Item) {
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x1 marks the item as replaced; notifyPropertyChanged(3) informs property observers
      // and requestRebind schedules executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable slots are registered, so no field change is acted on.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock keeps a concurrent setItem's bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int itemScore = 0;
    int itemHasEvaluationViewGONEViewVISIBLE = 0;
    int itemHasEvaluationViewVISIBLEViewGONE = 0;
    java.lang.String itemName = null;
    java.lang.String itemDesc = null;
    java.lang.String stringValueOfItemScore = null;
    com.belnofen.common_library.model.home.Evaluation item = mItem;
    boolean itemHasEvaluation = false;
    java.lang.String itemIcon = null;

    // Mask 0x3 covers both the item bit and the invalidate bit.
    if ((dirtyFlags & 0x3L) != 0) {


        // With a null item the defaults stand: null strings, score 0 and has_evaluation false.
        if (item != null) {
          // read item.desc
          itemDesc = item.getDesc();
          // read item.has_evaluation
          itemHasEvaluation = item.getHas_evaluation();
          // read item.score
          itemScore = item.getScore();
          // read item.icon
          itemIcon = item.getIcon();
          // read item.name
          itemName = item.getName();
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(itemHasEvaluation) {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x4L;
            dirtyFlags |= 0x10L;
        }
      }


        // read item.has_evaluation ? View.GONE : View.VISIBLE
        itemHasEvaluationViewGONEViewVISIBLE = ((itemHasEvaluation) ? (View.GONE) : (View.VISIBLE));
        // read item.has_evaluation ? View.VISIBLE : View.GONE
        itemHasEvaluationViewVISIBLEViewGONE = ((itemHasEvaluation) ? (View.VISIBLE) : (View.GONE));
        // read String.valueOf(item.score)
        stringValueOfItemScore = java.lang.String.valueOf(itemScore);
    }
    // Example: has_evaluation true with score 85 shows "85" and its unit and hides the evaluation
    // label; false hides the score and unit and shows the label.
    if ((dirtyFlags & 0x3L) != 0) {

        // The icon string is the only loadImage input taken from the item; the other four
        // arguments are null.
        DataBindingExKt.loadImage(this.ivEvaluation, itemIcon, (java.lang.Integer) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null);
        DataBindingExKt.setText(this.tvDesc, itemDesc);
        this.tvEvaluation.setVisibility(itemHasEvaluationViewGONEViewVISIBLE);
        // The score text is written even while hidden, so it always holds the latest value.
        DataBindingExKt.setText(this.tvEvaluationFraction, stringValueOfItemScore);
        this.tvEvaluationFraction.setVisibility(itemHasEvaluationViewVISIBLEViewGONE);
        this.tvEvaluationFractionUnit.setVisibility(itemHasEvaluationViewVISIBLEViewGONE);
        DataBindingExKt.setText(this.tvTitle, itemName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

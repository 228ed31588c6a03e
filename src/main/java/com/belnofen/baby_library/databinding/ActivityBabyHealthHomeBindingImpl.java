/*
 * Implements the baby health home binding. The constructor maps the layout's views into a 25-slot
 * array, passes them up, and schedules a first full bind. setBaby and setViewModel store their
 * value, set a dirty bit and request a rebind. executeBindings later takes and clears the bits
 * under the object lock and updates only the views that depend on what changed. A baby change
 * rewrites three text views. A view model change installs one shared click listener on four views;
 * that listener forwards each click to the view model and then reports it to
 * SensorsDataAutoTrackHelper.
 */
package com.belnofen.baby_library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.belnofen.baby_library.BR;
import com.belnofen.baby_library.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityBabyHealthHomeBindingImpl extends ActivityBabyHealthHomeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Lists the views with no bound expression and their slots in the bindings array; slots 0 to 6
   * are absent because they hold the root and the six views that executeBindings writes to, whose
   * tags the constructor clears.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.appbarBaby, 7);
    sViewsWithIds.put(R.id.toolbarBaby, 8);
    sViewsWithIds.put(R.id.iv_baby_top_avatar, 9);
    sViewsWithIds.put(R.id.iv_top_bg, 10);
    sViewsWithIds.put(R.id.iv_baby_avatar, 11);
    sViewsWithIds.put(R.id.iv_baby_gender_lego, 12);
    sViewsWithIds.put(R.id.iv_baby_edit, 13);
    sViewsWithIds.put(R.id.growth_report_content, 14);
    sViewsWithIds.put(R.id.tv_report_tag, 15);
    sViewsWithIds.put(R.id.cl_baby_nutritional_evaluation, 16);
    sViewsWithIds.put(R.id.view_line_baby, 17);
    sViewsWithIds.put(R.id.tv_baby_evaluation_title, 18);
    sViewsWithIds.put(R.id.tv_baby_age_month, 19);
    sViewsWithIds.put(R.id.tv_baby_evaluation_time, 20);
    sViewsWithIds.put(R.id.baby_configuration, 21);
    sViewsWithIds.put(R.id.growth_record_view, 22);
    sViewsWithIds.put(R.id.baby_card_view, 23);
    sViewsWithIds.put(R.id.baby_tools_view, 24);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // listeners
  private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;
  // dirty flag
  private  long mDirtyFlags = -1L;

  public ActivityBabyHealthHomeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 25 is the slot count: the root, six bound views and the eighteen id entries at slots 7 to
    // 24.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  private ActivityBabyHealthHomeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each slot is cast to a fixed view type, so a layout whose view at a slot has a different
    // class fails here with ClassCastException; 0 observable fields matches onFieldChange handling
    // no ids.
    super(bindingComponent, root, 0
        , (android.support.design.widget.AppBarLayout) bindings[7]
        , (com.belnofen.baby_library.widget.BabyCardView) bindings[23]
        , (com.belnofen.baby_library.widget.BabyConfigurationView) bindings[21]
        , (com.belnofen.baby_library.widget.BabyToolsView) bindings[24]
        , (android.widget.Button) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.support.constraint.ConstraintLayout) bindings[16]
        , (com.belnofen.baby_library.widget.GrowthRecordView) bindings[22]
        , (android.support.constraint.ConstraintLayout) bindings[14]
        , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[12]
        , (com.makeramen.roundedimageview.RoundedImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.LinearLayout) bindings[1]
        , (android.support.v7.widget.Toolbar) bindings[8]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[15]
        , (android.view.View) bindings[17]
        );
    this.btnBabyFeedBack.setTag(null);
    this.btnBeginEvaluation.setTag(null);
    this.llSelectBaby.setTag(null);
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvBabyAge.setTag(null);
    this.tvBabyName.setTag(null);
    this.tvBabySuggestionContent.setTag(null);
    // setRootTag records this binding on the root view; invalidateAll then marks everything dirty,
    // so the first pass shows the current values even if neither setter is ever called.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-refresh bit; executeBindings tests 0x5 and 0x6, and 0x4&0x5 and 0x4&0x6
        // are both 0x4, so this one bit refreshes both the texts and the listeners.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including the initial -1 before the constructor's
        // invalidateAll replaces it.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.baby == variableId) {
        setBaby((com.belnofen.common_library.model.other.BabyItemInformation) variable);
      }
      else if (BR.viewModel == variableId) {
        setViewModel((com.belnofen.baby_library.vm.BabyHealthHomeVM) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Stores the reference before setting bit 0x1 under the lock, so a pass that sees the bit also
   * sees the new baby; requestRebind schedules executeBindings rather than running it now.
   */
  public void setBaby(@Nullable com.belnofen.common_library.model.other.BabyItemInformation Baby) {
    this.mBaby = Baby;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.baby);
    super.requestRebind();
  }
  /**
   * Same pattern as setBaby, with bit 0x2 selecting the listener update.
   */
  public void setViewModel(@Nullable com.belnofen.baby_library.vm.BabyHealthHomeVM ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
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
    com.belnofen.common_library.model.other.BabyItemInformation modelBaby = mBaby;
    com.belnofen.baby_library.vm.BabyHealthHomeVM modelViewModel = mViewModel;
    java.lang.String stringValueOfDataAgeText = null;
    java.lang.String stringValueOfDataName = null;
    java.lang.String textboundViewTvBabyAgeText = null;
    java.lang.String stringValueOfData = null;
    java.lang.String textboundViewTvBabyNameEmpty = null;
    java.lang.String textboundViewTvBabySuggestionContentSuggestion = null;
    OnClickListenerImpl viewModelOnClickListener = null;

    // Reading and zeroing the flags in one locked step keeps any bit a setter adds afterwards for
    // the next pass instead of losing it.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }

    // 0x1f covers every bit this binding uses; it only gates the text work below.
    long equalizedDirtyFlag = dirtyFlags & 0x1fL;


    if (equalizedDirtyFlag != 0) {
        // 0x5 is baby (0x1) or full refresh (0x4). For example, setBaby alone leaves flags at 0x1:
        // 0x1&0x5 is 1, so the texts update, and 0x1&0x6 is 0, so the listeners stay as they are.
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null baby all three text values stay null, and null is what gets passed to
            // the three text views.
            if (modelBaby != null) {
                // read baby.age_text
                stringValueOfDataAgeText = modelBaby.age_text;
                // read baby.name
                stringValueOfDataName = modelBaby.name;
            }


            if (stringValueOfDataAgeText != null) {
                // Appending an empty string turns the field into a String; the null check before
                // it keeps a missing value from becoming the text "null".
                textboundViewTvBabyAgeText = (stringValueOfDataAgeText) + ("");
            }
            if (stringValueOfDataName != null) {
                textboundViewTvBabyNameEmpty = (stringValueOfDataName) + ("");
            }
            if (modelBaby != null) {
                // read baby.suggestion
                stringValueOfData = modelBaby.suggestion;
            }


            if (stringValueOfData != null) {
                textboundViewTvBabySuggestionContentSuggestion = (stringValueOfData) + ("");
            }
        }
    }
    // 0x6 is view model (0x2) or full refresh (0x4).
    if ((dirtyFlags & 0x6L) != 0) {
        // With a null view model the listener local stays null, so the four views have their click
        // listeners removed below.
        if (modelViewModel != null) {
            // reuse one listener instance bound to the current view model
            if (mViewModelOnClickAndroidViewViewOnClickListener == null) {
                mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            // setValue returns the same instance for a non-null view model, so one listener object
            // is reused and only its target changes.
            viewModelOnClickListener = mViewModelOnClickAndroidViewViewOnClickListener.setValue(modelViewModel);
        }
    }
    // The views are touched only after every value is computed, and only for the groups whose bits
    // were set.
    if ((dirtyFlags & 0x6L) != 0) {
        this.btnBabyFeedBack.setOnClickListener(viewModelOnClickListener);
        this.btnBeginEvaluation.setOnClickListener(viewModelOnClickListener);
        this.llSelectBaby.setOnClickListener(viewModelOnClickListener);
        this.tvBabySuggestionContent.setOnClickListener(viewModelOnClickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBabyAge, textboundViewTvBabyAgeText);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBabyName, textboundViewTvBabyNameEmpty);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBabySuggestionContent, textboundViewTvBabySuggestionContentSuggestion);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
      /**
       * The view model that receives clicks; it is replaced in place on each rebind that has a
       * non-null view model.
       */
      private com.belnofen.baby_library.vm.BabyHealthHomeVM value;
      /**
       * Returning null for a null view model makes the caller install no listener rather than one
       * that would fail on the first click.
       */
      public OnClickListenerImpl setValue(com.belnofen.baby_library.vm.BabyHealthHomeVM value) {
          this.value = value;
          return value == null ? null : this;
      }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
      // The view model's handler runs first; if it throws, the tracking call below is skipped.
      this.value.onClick(view); 
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
  }
}

/*
 * Data-binding class for the sleep daily screen. It finds 33 views by id and keeps a dirty-flag
 * mask. The static block maps each view id to a slot in a bindings array. The public constructor
 * has mapBindings fill that array from the view tree, and the private constructor casts each slot
 * into the typed fields of the base binding. setVariable sends the viewModel id to setViewModel.
 * invalidateAll, hasPendingBindings and executeBindings set, test and clear the shared mDirtyFlags
 * under the instance lock.
 */
package com.veldatia.tools_library.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.tools_library.BR;
import com.veldatia.tools_library.R;

public class ActivitySleepDailyBindingImpl extends ActivitySleepDailyBinding  {

    /**
     * Null because the layout has no included layouts; it is passed to mapBindings as is.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its index in the bindings array; slot 0 is left for the root
     * view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * The root scroll view, taken from bindings slot 0.
     */
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;

    static {
        sIncludes = null;
        // Slots 1 to 32 are filled here, and the root adds one more, which makes the 33 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_sleep_all_time, 1);
        sViewsWithIds.put(R.id.iv_edit_time, 2);
        sViewsWithIds.put(R.id.constraint_sleep_getup, 3);
        sViewsWithIds.put(R.id.ic_sleep, 4);
        sViewsWithIds.put(R.id.tv_sleep_date, 5);
        sViewsWithIds.put(R.id.tv_sleep_time, 6);
        sViewsWithIds.put(R.id.view_line, 7);
        sViewsWithIds.put(R.id.ic_getup, 8);
        sViewsWithIds.put(R.id.tv_getup_date, 9);
        sViewsWithIds.put(R.id.tv_getup_time, 10);
        sViewsWithIds.put(R.id.tv_sleep_tips, 11);
        sViewsWithIds.put(R.id.tv_source, 12);
        sViewsWithIds.put(R.id.constraint_sleep_progress, 13);
        sViewsWithIds.put(R.id.progress_sleep_1, 14);
        sViewsWithIds.put(R.id.tv_sleep_status_1, 15);
        sViewsWithIds.put(R.id.tv_sleep_progress_1, 16);
        sViewsWithIds.put(R.id.progress_sleep_2, 17);
        sViewsWithIds.put(R.id.tv_sleep_status_2, 18);
        sViewsWithIds.put(R.id.tv_sleep_progress_2, 19);
        sViewsWithIds.put(R.id.progress_sleep_3, 20);
        sViewsWithIds.put(R.id.tv_sleep_status_3, 21);
        sViewsWithIds.put(R.id.tv_sleep_progress_3, 22);
        sViewsWithIds.put(R.id.tv_sleep_notes, 23);
        sViewsWithIds.put(R.id.iv_edit_notes, 24);
        sViewsWithIds.put(R.id.ll_notes, 25);
        sViewsWithIds.put(R.id.tv_week_up_feel, 26);
        sViewsWithIds.put(R.id.rv_week_up_feel, 27);
        sViewsWithIds.put(R.id.tv_sleep_review, 28);
        sViewsWithIds.put(R.id.rv_sleep_review, 29);
        sViewsWithIds.put(R.id.fl_sleep_note_tips, 30);
        sViewsWithIds.put(R.id.tv_notes_tips, 31);
        sViewsWithIds.put(R.id.sbt_save, 32);
    }

    public ActivitySleepDailyBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and places each view whose id is in sViewsWithIds
        // into its slot; for example, the view with R.id.sbt_save lands in slot 32.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivitySleepDailyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches onFieldChange handling
        // none; each later argument casts one slot to the type the base class expects.
        super(bindingComponent, root, 0
            , (com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout) bindings[3]
            , (com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[2]
            , (com.belnofen.common_library.widgets.shadow.ShadowLinearLayout) bindings[25]
            , (com.belnofen.sleep_library.widget.GradientProgressView) bindings[14]
            , (com.belnofen.sleep_library.widget.GradientProgressView) bindings[17]
            , (com.belnofen.sleep_library.widget.GradientProgressView) bindings[20]
            , (android.support.v7.widget.RecyclerView) bindings[29]
            , (android.support.v7.widget.RecyclerView) bindings[27]
            , (com.allen.library.SuperButton) bindings[32]
            , (android.widget.TextView) bindings[9]
            , (com.belnofen.common_library.widgets.MontserratRegularTextView) bindings[10]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[23]
            , (com.belnofen.common_library.widgets.MontserratSemiBoldTextView) bindings[16]
            , (com.belnofen.common_library.widgets.MontserratSemiBoldTextView) bindings[19]
            , (com.belnofen.common_library.widgets.MontserratSemiBoldTextView) bindings[22]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (com.belnofen.common_library.widgets.MontserratRegularTextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // Clears the tag on the root scroll view once the views have been mapped.
        this.mboundView0.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(root);
        // Marks the binding dirty so that a first bind pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole mask with the single bit 0x2 instead of OR-ing it into the
                // existing bits.
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock; it schedules executeBindings to run later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock makes sure a flag written on another thread is seen here.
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
        // Only BR.viewModel is recognised, and any other id returns false. A value of the wrong
        // type throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.veldatia.tools_library.sleep_record.bean.SleepDailyVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.veldatia.tools_library.sleep_record.bean.SleepDailyVM ViewModel) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever reported as handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared inside one locked step, so a change that arrives during
        // a pass sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

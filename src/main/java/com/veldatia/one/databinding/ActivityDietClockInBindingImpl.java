/*
 * Connects the diet clock-in screen's layout to a ClockInVM view model. Views are looked up once
 * into a fixed array of 24 slots, and the included progress layout gets its own child binding. Six
 * clickable views share one debounced click listener that forwards to the view model's onClick.
 * setViewModel, invalidateAll and change notices from the included binding record work as bits in
 * mDirtyFlags, and executeBindings later reads and clears those bits to decide what to redo. The
 * included binding is invalidated, given the lifecycle owner and executed together with this one.
 */
package com.veldatia.one.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.web.CommonWebView;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.punch.diet.viewmodel.ClockInVM;
import com.veldatia.one.utils.databinding.DataBindingExKt;

public class ActivityDietClockInBindingImpl extends ActivityDietClockInBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Cached listener reused across passes; executeBindings creates it the first time it is needed
     * and afterwards only points it at the current view model.
     */
    private OnAvoidMultipleClickListenerImpl mViewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener;
    /**
     * Bits of pending work: 0x1 means the included binding changed, 0x2 the view model was
     * replaced, 0x4 everything was invalidated. Starting at -1 sets every bit, so
     * hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        // 24 matches the slot count passed to mapBindings; the view in slot 3 hosts
        // include_clock_in_progress, and that layout's binding is stored in slot 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(3, new String[]{"include_clock_in_progress"}, new int[]{8},
                new int[]{R.layout.include_clock_in_progress});
        // Maps view ids to array slots 9 to 23 so mapBindings can find them; the lower slots hold
        // the root, the views reached through binding tags and the included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nested_scrollview, 9);
        sViewsWithIds.put(R.id.iv_cover, 10);
        sViewsWithIds.put(R.id.sbt_clock_in_count, 11);
        sViewsWithIds.put(com.veldatia.core.R.id.webView, 12);
        sViewsWithIds.put(R.id.fl_top_content, 13);
        sViewsWithIds.put(R.id.sbt_activity_day_tip, 14);
        sViewsWithIds.put(R.id.rv_clock_in_date, 15);
        sViewsWithIds.put(R.id.iv_clock_in_history_empty, 16);
        sViewsWithIds.put(R.id.rv_clock_in_history, 17);
        sViewsWithIds.put(R.id.view_place_holder, 18);
        sViewsWithIds.put(com.belnofen.baby_library.R.id.fl_content, 19);
        sViewsWithIds.put(R.id.iv_clock_in_guide, 20);
        sViewsWithIds.put(R.id.sbt_clock_in_bottom, 21);
        sViewsWithIds.put(R.id.tv_clock_in_status, 22);
        sViewsWithIds.put(R.id.iv_clock_in_success_tip, 23);
    }

    public ActivityDietClockInBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Finds each view once and stores it in an array indexed by slot, which the private
        // constructor then passes to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private ActivityDietClockInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields, here only the included progress binding,
        // which onFieldChange knows as field 0; each cast depends on the slot numbers set up in
        // the static block.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[19]
                , (FrameLayout) bindings[13]
                , (IncludeClockInProgressBinding) bindings[8]
                , (ImageView) bindings[6]
                , (ImageView) bindings[20]
                , (ImageView) bindings[16]
                , (ImageView) bindings[23]
                , (ImageView) bindings[10]
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[3]
                , (NestedScrollView) bindings[9]
                , (RecyclerView) bindings[15]
                , (RecyclerView) bindings[17]
                , (SuperButton) bindings[4]
                , (SuperButton) bindings[14]
                , (SuperButton) bindings[2]
                , (SuperButton) bindings[1]
                , (SuperButton) bindings[21]
                , (SuperButton) bindings[11]
                , (SuperButton) bindings[5]
                , (TextView) bindings[22]
                , (View) bindings[18]
                , (CommonWebView) bindings[12]
        );
        // Clearing the tags that held binding markers frees these views' tags once they have been
        // mapped.
        this.ivBack.setTag(null);
        this.ivSetting.setTag(null);
        this.llContent.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sbtActivityClick.setTag(null);
        this.sbtChallengeDescription.setTag(null);
        this.sbtChallengeHistory.setTag(null);
        this.sbtClockInHistory.setTag(null);
        setRootTag(root);
        // Schedules a first pass with every bit set, so executeBindings runs even before any view
        // model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough because 0x4 alone passes the 0x6 test in
            // executeBindings, and the child is run on every pass anyway.
            mDirtyFlags = 0x4L;
        }
        // The child is invalidated separately because this binding's flags do not cover its state.
        includeClockInProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pass also counts as pending when only the included binding has work, since
        // executeBindings runs it.
        if (includeClockInProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the view model; any other id returns false, so the caller can tell the
        // value was not applied.
        if (1 == variableId) {
            setViewModel((ClockInVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ClockInVM ViewModel) {
        // A null model is accepted and leads executeBindings to give the click views no listener.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Reports a change of property 1, the view model, to observers and then schedules a pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes with the same lifecycle as the outer one.
        includeClockInProgress.setLifecycleOwner(lifecycleOwner);
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludeClockInProgress(((IncludeClockInProgressBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeClockInProgress(IncludeClockInProgressBinding IncludeClockInProgress, int fieldId) {
        // Field id 0 counts as a change of the included binding. Returning true lets the base
        // class schedule a pass, and the 0x1 bit on its own later leads only to executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change made while bindings run
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClockInVM viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener = mViewModel;
        OnAvoidMultipleClickListenerImpl viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListenerAndroidSuggarCreateClickAndroidViewViewOnClickListener = null;

        // 0x6 covers the view-model bit and the invalidate bit. For example, flags 0x2 give 0x2 &
        // 0x6 = 0x2 and the listeners are rebuilt, while flags 0x1 give 0 and only the child is
        // run.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null model the listener stays null, so the views below get no click
                // handler.
                if (viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener != null) {
                    viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListenerAndroidSuggarCreateClickAndroidViewViewOnClickListener
                            = (((mViewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener == null) ? (mViewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener = new OnAvoidMultipleClickListenerImpl()) : mViewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener).setValue(viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // All six views get the same listener, so the view model's onClick has to tell them
            // apart by the view it receives.
            DataBindingExKt.setOnAvoidMultipleClickListener(this.ivBack, viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListenerAndroidSuggarCreateClickAndroidViewViewOnClickListener);
            DataBindingExKt.setOnAvoidMultipleClickListener(this.ivSetting, viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListenerAndroidSuggarCreateClickAndroidViewViewOnClickListener);
            DataBindingExKt.setOnAvoidMultipleClickListener(this.sbtActivityClick, viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListenerAndroidSuggarCreateClickAndroidViewViewOnClickListener);
            DataBindingExKt.setOnAvoidMultipleClickListener(this.sbtChallengeDescription, viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListenerAndroidSuggarCreateClickAndroidViewViewOnClickListener);
            DataBindingExKt.setOnAvoidMultipleClickListener(this.sbtChallengeHistory, viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListenerAndroidSuggarCreateClickAndroidViewViewOnClickListener);
            DataBindingExKt.setOnAvoidMultipleClickListener(this.sbtClockInHistory, viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListenerAndroidSuggarCreateClickAndroidViewViewOnClickListener);
        }
        // Runs the included binding's pending work after this binding's own.
        executeBindingsOn(includeClockInProgress);
    }
    /**
     * Adapts the debounced click interface to ClockInVM.onClick by holding the model it should
     * call.
     */
    public static class OnAvoidMultipleClickListenerImpl implements OnAvoidMultipleClickListener{

        private ClockInVM value;

        public OnAvoidMultipleClickListenerImpl setValue(ClockInVM value) {
            this.value = value;
            // Returning null for a null model lets the caller hand the result straight to the
            // views as no listener.
            return value == null ? null : this;
        }

        @Override
        public void avoidMultipleClickListener(View view) {
            // Reached only through a listener that setValue returned, and setValue returns one
            // only when given a non-null model.
            value.onClick(view);
        }
    }
}

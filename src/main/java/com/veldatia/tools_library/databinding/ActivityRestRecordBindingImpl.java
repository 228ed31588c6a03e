/*
 * Binds a RestRecordVM to the rest-record screen. Two boolean LiveData values on the model control
 * the visibility, background, drawables and texts of the views, and one click listener passes taps
 * on to the model. Setting the model or calling invalidateAll sets bits in mDirtyFlags and
 * requests a rebind, and LiveData updates arrive in onFieldChange and set their own bits.
 * executeBindings then takes and clears the flags, reads only the model values whose bits are set,
 * re-registers for LiveData updates and writes to the views. The input bits are 0x1 (start-rest
 * data changed), 0x2 (open-alarm data changed), 0x4 (model replaced) and 0x8 (everything
 * invalidated).
 */
package com.veldatia.tools_library.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.tools_library.BR;
import com.veldatia.tools_library.R;
import com.veldatia.tools_library.sleep_record.bean.RestRecordVM;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The views filled here are handed to the superclass constructor, and the only variable this
 * binding accepts is the model.
 */
public class ActivityRestRecordBindingImpl extends ActivityRestRecordBinding  {

    /**
     * No included layouts, so mapBindings has nothing extra to resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots 9 to 17 of the bindings array. Slots 0 to 8 are not listed
        // here, and the constructor clears the tags of those views once it has captured them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_rest, 9);
        sViewsWithIds.put(R.id.tv_rest_time_hour, 10);
        sViewsWithIds.put(R.id.tv_rest_time_colon, 11);
        sViewsWithIds.put(R.id.tv_rest_time_minute, 12);
        sViewsWithIds.put(R.id.tv_wake, 13);
        sViewsWithIds.put(R.id.wheel_time_hour, 14);
        sViewsWithIds.put(R.id.wheel_time_minute, 15);
        sViewsWithIds.put(R.id.tv_music_name, 16);
        sViewsWithIds.put(R.id.iv_rest_switch, 17);
    }
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    /**
     * Slot 1; its background follows the start-rest state in executeBindings, while mboundView0
     * (slot 0) is the root scroll view.
     */
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView1;
    // listeners
    private ActivityRestRecordBindingImpl.OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

    /**
     * The array size of 18 covers slots 0 through 17, so every index the private constructor reads
     * is inside it.
     */
    public ActivityRestRecordBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityRestRecordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching registration ids 0 (start-rest)
        // and 1 (open-alarm) in executeBindings and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.allen.library.SuperButton) bindings[2]
            , (com.allen.library.SuperButton) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (com.belnofen.common_library.widgets.MontserratMediumTextView) bindings[11]
            , (com.belnofen.common_library.widgets.MontserratMediumTextView) bindings[10]
            , (com.belnofen.common_library.widgets.MontserratMediumTextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.veldatia.core.widgets.wheelview.WheelView) bindings[14]
            , (com.veldatia.core.widgets.wheelview.WheelView) bindings[15]
            );
        // These views come from slots below 9, and their tags are cleared after capture so only
        // the root keeps a binding tag.
        this.llAlarmMusic.setTag(null);
        this.llRestTime.setTag(null);
        this.llSleepTime.setTag(null);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.constraint.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.sbtAlarmSwitch.setTag(null);
        this.sbtAlarmTip.setTag(null);
        this.tvRecordRest.setTag(null);
        this.tvRestStatus.setTag(null);
        // The root is tagged with this binding, then invalidateAll sets the full-refresh bit so
        // the first pass writes every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces all bits with 0x8. Every mask tested in executeBindings (0xf, 0xd, 0xe, 0xc)
        // contains it, so the next pass recomputes every output.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a bit set on another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.viewModel, and any other id reports false without changing
        // state. A value of the wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.veldatia.tools_library.sleep_record.bean.RestRecordVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.veldatia.tools_library.sleep_record.bean.RestRecordVM ViewModel) {
        // The field is assigned before the bit is set, so the rebind reads the new model. Bit 0x4
        // is in masks 0xd, 0xe and 0xc, so a new or null model re-reads both LiveData values and
        // rebuilds the click listener.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration: 0 is start-rest and 1 is
        // open-alarm. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsStartRest((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsOpenAlarm((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsStartRest(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsStartRest, int fieldId) {
        // Only BR._all counts as a change. It sets bit 0x1, which falls in mask 0xd, so only the
        // start-rest outputs are recomputed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsOpenAlarm(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsOpenAlarm, int fieldId) {
        // Same rule for the open-alarm value. Bit 0x2 falls in mask 0xe, so only the alarm outputs
        // are recomputed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step. A bit set while this pass runs stays in
        // mDirtyFlags for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsOpenAlarm = null;
        boolean viewModelIsOpenAlarmGetValue = false;
        java.lang.String viewModelIsStartRestRestEndRestStart = null;
        android.graphics.drawable.Drawable viewModelIsStartRestIcRestBgEnableIcRestBgNormal = null;
        java.lang.String viewModelIsOpenAlarmRestCloseAlarmRestOpenAlarm = null;
        int viewModelIsOpenAlarmInt0Int4 = 0;
        android.graphics.drawable.Drawable viewModelIsOpenAlarmIcSleepRestAlarmIcSleepRestAlarmUnenable = null;
        int viewModelIsStartRestInt4Int0 = 0;
        int viewModelIsStartRestInt0Int4 = 0;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsStartRest = null;
        boolean viewModelIsStartRestGetValue = false;
        android.view.View.OnClickListener viewModelOnClickAndroidViewViewOnClickListener = null;

        com.veldatia.tools_library.sleep_record.bean.RestRecordVM viewModel = mViewModel;

        // 0xf covers all four input bits. When none is set, nothing is read, and every later mask
        // test fails as well.
        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x1|0x4|0x8: start-rest outputs are rebuilt when that LiveData changed,
                // the model was replaced, or everything was invalidated.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isStartRest()
                            viewModelIsStartRest = viewModel.isStartRest();
                        }
                        // Registers the current LiveData under id 0, so its later updates reach
                        // onFieldChange case 0.
                        updateLiveDataRegistration(0, viewModelIsStartRest);


                        // read safeUnbox(viewModel.isStartRest().getValue())
                        viewModelIsStartRestGetValue = android.databinding.ViewDataBinding.safeUnbox(viewModelIsStartRest != null ? viewModelIsStartRest.getValue() : null);
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelIsStartRestGetValue) {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x10000L;
                        }
                    }
                // Example: true gives the rest_end text, the enable background, 4 (View.INVISIBLE)
                // for the alarm switch and record button, and 0 (View.VISIBLE) for the rest-time
                // row and alarm tip. False swaps the two visibility values and uses rest_start and
                // the normal background. These values reach the views only when the 0xd test below
                // passes.
                if(viewModelIsStartRestGetValue) {
                    viewModelIsStartRestRestEndRestStart = this.tvRestStatus.getResources().getString(R.string.rest_end);
                    viewModelIsStartRestIcRestBgEnableIcRestBgNormal = getDrawableFromResource(mboundView1, R.drawable.ic_rest_bg_enable);
                    viewModelIsStartRestInt4Int0 = 4;
                    viewModelIsStartRestInt0Int4 = 0;
                }
                else {
                    viewModelIsStartRestRestEndRestStart = this.tvRestStatus.getResources().getString(R.string.rest_start);
                    viewModelIsStartRestIcRestBgEnableIcRestBgNormal = getDrawableFromResource(mboundView1, R.drawable.ic_rest_bg_normal);
                    viewModelIsStartRestInt4Int0 = 0;
                    viewModelIsStartRestInt0Int4 = 4;
                }
            }
                // 0xe is 0x2|0x4|0x8, the same rule applied to the open-alarm value under
                // registration id 1.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isOpenAlarm()
                            viewModelIsOpenAlarm = viewModel.isOpenAlarm();
                        }
                        updateLiveDataRegistration(1, viewModelIsOpenAlarm);


                        // read safeUnbox(viewModel.isOpenAlarm().getValue())
                        viewModelIsOpenAlarmGetValue = android.databinding.ViewDataBinding.safeUnbox(viewModelIsOpenAlarm != null ? viewModelIsOpenAlarm.getValue() : null);
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelIsOpenAlarmGetValue) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x4000L;
                        }
                    }
                // Example: true makes the music and sleep-time rows visible (0) and gives the
                // switch the alarm drawable and the rest_close_alarm text. False makes both rows
                // invisible (4) and uses the unenable drawable and rest_open_alarm.
                if(viewModelIsOpenAlarmGetValue) {
                    viewModelIsOpenAlarmInt0Int4 = 0;
                    viewModelIsOpenAlarmIcSleepRestAlarmIcSleepRestAlarmUnenable = getDrawableFromResource(sbtAlarmSwitch, R.drawable.ic_sleep_rest_alarm);
                    viewModelIsOpenAlarmRestCloseAlarmRestOpenAlarm = this.sbtAlarmSwitch.getResources().getString(R.string.rest_close_alarm);
                }
                else {
                    viewModelIsOpenAlarmInt0Int4 = 4;
                    viewModelIsOpenAlarmIcSleepRestAlarmIcSleepRestAlarmUnenable = getDrawableFromResource(sbtAlarmSwitch, R.drawable.ic_sleep_rest_alarm_unenable);
                    viewModelIsOpenAlarmRestCloseAlarmRestOpenAlarm = this.sbtAlarmSwitch.getResources().getString(R.string.rest_open_alarm);
                }
            }
                // 0xc is 0x4|0x8: the listener depends only on which model is bound, not on either
                // LiveData value.
                if ((dirtyFlags & 0xcL) != 0) {


                        // A single OnClickListenerImpl is created on first use and retargeted to
                        // the current model each time. With a null model the local stays null, so
                        // the views below get a null listener.
                        if (viewModel != null) {
                            // read viewModel::onClick
                            viewModelOnClickAndroidViewViewOnClickListener = (((mViewModelOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAndroidViewViewOnClickListener = new ActivityRestRecordBindingImpl.OnClickListenerImpl()) : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                        }
            }
        }
        // Writes the alarm outputs only when their inputs were recomputed in this pass.
        if ((dirtyFlags & 0xeL) != 0) {

            this.llAlarmMusic.setVisibility(viewModelIsOpenAlarmInt0Int4);
            this.llSleepTime.setVisibility(viewModelIsOpenAlarmInt0Int4);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.sbtAlarmSwitch, viewModelIsOpenAlarmIcSleepRestAlarmIcSleepRestAlarmUnenable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sbtAlarmSwitch, viewModelIsOpenAlarmRestCloseAlarmRestOpenAlarm);
        }
        // The same listener goes on three views, and the model's onClick receives whichever view
        // was tapped.
        if ((dirtyFlags & 0xcL) != 0) {

            this.llAlarmMusic.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            this.sbtAlarmSwitch.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            this.tvRecordRest.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
        // Applies the start-rest values. sbtAlarmSwitch gets its visibility here but its drawable
        // and text in the 0xe block.
        if ((dirtyFlags & 0xdL) != 0) {

            this.llRestTime.setVisibility(viewModelIsStartRestInt0Int4);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, viewModelIsStartRestIcRestBgEnableIcRestBgNormal);
            this.sbtAlarmSwitch.setVisibility(viewModelIsStartRestInt4Int0);
            this.sbtAlarmTip.setVisibility(viewModelIsStartRestInt0Int4);
            this.tvRecordRest.setVisibility(viewModelIsStartRestInt4Int0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRestStatus, viewModelIsStartRestRestEndRestStart);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to. It is replaced on each pass through setValue.
         */
        private RestRecordVM value;
        /**
         * Returns null for a null model, so the caller installs no listener instead of one holding
         * no target.
         */
        public OnClickListenerImpl setValue(RestRecordVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View arg0) {
            // Forwards the click to the model first, then records it with the tracking helper.
            this.value.onClick(arg0); 
 SensorsDataAutoTrackHelper.trackViewOnClick(arg0);}
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

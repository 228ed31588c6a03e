/*
 * Binds a ConfirmServiceInfoVM to a confirm-service-info screen. Two EditTexts carry the phone and
 * Wechar numbers in both directions. Three observable fields drive the begin-time hint, the
 * service date text and the visibility of two service-date views. Two debounced click listeners
 * forward taps to the view model. Every change only sets a bit in mDirtyFlags and requests a
 * rebind; executeBindings later takes and clears the bits and updates just the views whose bits
 * are set. Bit 0x1 is the service date, 0x2 the begin time, 0x4 the show flag, 0x8 a new view
 * model and 0x10 a full refresh.
 */
package com.veldatia.one.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.belnofen.sleep_library.R;

/**
 * Implements the generated callback Listener so that both click listeners made in the constructor
 * call back into _internalCallbackAvoidMultipleClickListener with their own source id.
 */
public class ActivityConfirmServiceInfoBindingImpl extends ActivityConfirmServiceInfoBinding implements com.veldatia.one.generated.callback.OnAvoidMultipleClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback16;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback17;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener etPhoneandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the user edits etPhone: reads the current text and writes it into the view
        // model, the reverse of the setText in executeBindings. With no view model set, the typed
        // text is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of vm.getPhoneNum()
            //         is vm.setPhoneNum((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.veldatia.one.ui.viewmodel.ConfirmServiceInfoVM vm = mVm;


            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                vm.setPhoneNum(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener etWecharandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Same reverse path for etWechar through setWecharNo; like the phone listener, it is only
        // attached during a full refresh (bit 0x10).
        @Override
        public void onChange() {
            // Inverse of vm.getWecharNo()
            //         is vm.setWecharNo((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etWechar);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.veldatia.one.ui.viewmodel.ConfirmServiceInfoVM vm = mVm;


            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                vm.setWecharNo(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Starts with every bit set, so nothing counts as clean before the first bind; the constructor
     * then narrows it to 0x10 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps the layout ids of views with no binding expression to their slots 7 to 13 in the
        // bindings array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(com.veldatia.one.R.id.tv_phone, 8);
        sViewsWithIds.put(com.veldatia.one.R.id.all_divider, 9);
        sViewsWithIds.put(com.veldatia.one.R.id.tv_wechar, 10);
        sViewsWithIds.put(com.veldatia.one.R.id.divider, 11);
        sViewsWithIds.put(com.veldatia.one.R.id.tv_begin_date, 12);
        sViewsWithIds.put(com.veldatia.one.R.id.divider3, 13);
    }

    public ActivityConfirmServiceInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The count 14 covers slots 0 to 13: slots 0 to 6 for the views whose tags are cleared
        // below, plus the seven ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityConfirmServiceInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, matching localFieldId 0, 1 and 2 in
        // onFieldChange; each bindings index must match the position of its view in the base
        // constructor's parameter list.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[6]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[13]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // The binding tags on these views are not needed once the references are held, so they are
        // cleared; setRootTag then ties the root view to this binding.
        this.btCommit.setTag(null);
        this.clConfirmServiceInfo.setTag(null);
        this.etPhone.setTag(null);
        this.etWechar.setTag(null);
        this.tvBeginDateHint.setTag(null);
        this.tvService.setTag(null);
        this.tvServiceDate.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.veldatia.one.generated.callback.OnAvoidMultipleClickListener(this, 1);
        mCallback17 = new com.veldatia.one.generated.callback.OnAvoidMultipleClickListener(this, 2);
        // Must come after both listeners are created, since the first executeBindings attaches
        // mCallback16 and mCallback17 under bit 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces all bits with 0x10; every mask in executeBindings includes 0x10, so the next
        // pass rewrites every view and attaches the listeners.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, meaning a change is queued that executeBindings has not
            // yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the variable id for vm, the same id setVm passes to notifyPropertyChanged; any
        // other id is left unset and reported with false.
        if (6 == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.ConfirmServiceInfoVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.ConfirmServiceInfoVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x8 is in every property mask, so a new view model re-reads all values and moves
            // all three observable registrations to its fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration; a true
        // result makes the base class request a rebind, while false ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeVmServiceDate((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmServiceBeginTime((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmIsShowServiceDate((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmServiceDate(android.databinding.ObservableField<java.lang.String> VmServiceDate, int fieldId) {
        // Only fieldId 0 marks the service date dirty (bit 0x1); a change reported under any other
        // id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmServiceBeginTime(android.databinding.ObservableField<java.lang.String> VmServiceBeginTime, int fieldId) {
        // Bit 0x2 for the begin time, under the same fieldId 0 rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShowServiceDate(android.databinding.ObservableField<java.lang.Boolean> VmIsShowServiceDate, int fieldId) {
        // Bit 0x4 for the show flag, under the same fieldId 0 rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that arrives during this pass
        // sets fresh bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmServiceBeginTimeGet = null;
        java.lang.String vmPhoneNum = null;
        java.lang.String vmWecharNo = null;
        android.databinding.ObservableField<java.lang.String> vmServiceDate = null;
        java.lang.String vmServiceDateGet = null;
        com.veldatia.one.ui.viewmodel.ConfirmServiceInfoVM vm = mVm;
        android.databinding.ObservableField<java.lang.String> vmServiceBeginTime = null;
        int vmIsShowServiceDateBooleanJavaLangBooleanTrue16VmIsShowServiceDateBooleanJavaLangBooleanFalse16 = 0;
        java.lang.Boolean vmIsShowServiceDateBooleanJavaLangBoolean = null;
        boolean vmIsShowServiceDateBooleanJavaLangBooleanGetForVmIsShowServiceDate4JavaLangBoolean = false;
        android.databinding.ObservableField<java.lang.Boolean> vmIsShowServiceDate = null;
        int vmIsShowServiceDateVmIsShowServiceDateBooleanJavaLangBooleanTrue16VmIsShowServiceDateBooleanJavaLangBooleanFalse16 = 0;

        // Example: a begin-time change alone gives dirtyFlags 0x2. That passes 0x1f and 0x1a but
        // not 0x19, 0x18 or 0x1c, so only tvBeginDateHint is rewritten.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (vm != null) {
                        // read vm.getServiceDate()
                        vmServiceDate = vm.getServiceDate();
                    }
                    // Moves the slot 0 observer to the current field. When vm or its field is
                    // null, vmServiceDate stays null, the slot stops reporting, and tvServiceDate
                    // receives null text.
                    updateRegistration(0, vmServiceDate);


                    if (vmServiceDate != null) {
                        // read vm.getServiceDate().get()
                        vmServiceDateGet = vmServiceDate.get();
                    }
            }
            // The phone and Wechar numbers come from plain String getters, not observables. They
            // are re-read only when the view model is replaced or on a full refresh, so later
            // changes made inside the view model do not reach the EditTexts on their own.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (vm != null) {
                        // read vm.getPhoneNum()
                        vmPhoneNum = vm.getPhoneNum();
                        // read vm.getWecharNo()
                        vmWecharNo = vm.getWecharNo();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vm != null) {
                        // read vm.getServiceBeginTime()
                        vmServiceBeginTime = vm.getServiceBeginTime();
                    }
                    updateRegistration(1, vmServiceBeginTime);


                    if (vmServiceBeginTime != null) {
                        // read vm.getServiceBeginTime().get()
                        vmServiceBeginTimeGet = vmServiceBeginTime.get();
                    }
            }
            // safeUnbox turns a null Boolean, whether from a missing view model, field or value,
            // into false. The two views then become INVISIBLE instead of failing; true gives
            // VISIBLE.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vm != null) {
                        // read vm.isShowServiceDate()
                        vmIsShowServiceDate = vm.isShowServiceDate();
                    }
                    updateRegistration(2, vmIsShowServiceDate);


                    if (vmIsShowServiceDate != null) {
                        // read vm.isShowServiceDate().get()
                        vmIsShowServiceDateBooleanJavaLangBoolean = vmIsShowServiceDate.get();
                    }


                    // read safeUnbox(vm.isShowServiceDate().get())
                    vmIsShowServiceDateBooleanJavaLangBooleanGetForVmIsShowServiceDate4JavaLangBoolean = android.databinding.ViewDataBinding.safeUnbox(vmIsShowServiceDateBooleanJavaLangBoolean);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(vmIsShowServiceDateBooleanJavaLangBooleanGetForVmIsShowServiceDate4JavaLangBoolean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read safeUnbox(vm.isShowServiceDate().get()) ? View.VISIBLE : View.INVISIBLE
                    vmIsShowServiceDateBooleanJavaLangBooleanTrue16VmIsShowServiceDateBooleanJavaLangBooleanFalse16 = ((vmIsShowServiceDateBooleanJavaLangBooleanGetForVmIsShowServiceDate4JavaLangBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));


                    // read safeUnbox(vm.isShowServiceDate().get()) ? View.VISIBLE : View.INVISIBLE
                    vmIsShowServiceDateVmIsShowServiceDateBooleanJavaLangBooleanTrue16VmIsShowServiceDateBooleanJavaLangBooleanFalse16 = vmIsShowServiceDateBooleanJavaLangBooleanTrue16VmIsShowServiceDateBooleanJavaLangBooleanFalse16;
            }
        }

        // Listeners and text watchers are attached only on a full refresh. A later setVm keeps
        // them in place, which works because each one reads mVm at the moment of the event.
        if ((dirtyFlags & 0x10L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.btCommit, mCallback17);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etWechar, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etWecharandroidTextAttrChanged);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.tvBeginDateHint, mCallback16);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.etPhone, vmPhoneNum);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.etWechar, vmWecharNo);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvBeginDateHint, vmServiceBeginTimeGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // INVISIBLE keeps the space of both views in the layout while they are hidden, so the
            // layout around them does not shift.
            this.tvService.setVisibility(vmIsShowServiceDateVmIsShowServiceDateBooleanJavaLangBooleanTrue16VmIsShowServiceDateBooleanJavaLangBooleanFalse16);
            this.tvServiceDate.setVisibility(vmIsShowServiceDateVmIsShowServiceDateBooleanJavaLangBooleanTrue16VmIsShowServiceDateBooleanJavaLangBooleanFalse16);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvServiceDate, vmServiceDateGet);
        }
    }
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId, android.view.View v) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.veldatia.one.ui.viewmodel.ConfirmServiceInfoVM vm = mVm;


                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.selectBeginDateClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.veldatia.one.ui.viewmodel.ConfirmServiceInfoVM vm = mVm;


                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.commitClick();
                }
                break;
            }
        }
    }

}

/*
 * Binds a diet-plan view model to its screen. It sets the title text, the contents of two
 * RecyclerViews and the visibility of the top section, the right-hand action and the select
 * button, and it routes three clicks back to the view model. Each observable the view model
 * exposes owns one bit in mDirtyFlags, and a change notification sets that bit and asks for a
 * rebind. executeBindings later takes a snapshot of the bits, clears them, re-reads only the
 * affected values and pushes them into the matching views. All access to mDirtyFlags happens under
 * synchronized(this), because change callbacks write it and the binding pass reads it.
 */
package com.veldatia.one.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.R;

public class ActivityDietPlanV2BindingImpl extends ActivityDietPlanV2Binding implements com.veldatia.one.generated.callback.OnAvoidMultipleClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with no binding expression are found by their ids and placed in slots 10 to 15 of
        // the bindings array, above the slots 0 to 9 that hold the views this class binds.
        sViewsWithIds.put(R.id.free_date, 10);
        sViewsWithIds.put(R.id.charge_date, 11);
        sViewsWithIds.put(R.id.iv_left, 12);
        sViewsWithIds.put(R.id.tv_left, 13);
        sViewsWithIds.put(R.id.iv_right, 14);
        sViewsWithIds.put(R.id.tv_right, 15);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView1;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback13;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback11;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback12;

    public ActivityDietPlanV2BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array, one slot for each indexed view from 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityDietPlanV2BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots this class registers (0 to 5, one per view-model
        // field). The casts must follow the superclass constructor's parameter order, so each
        // array index has to land on the parameter of the matching view type.
        super(bindingComponent, root, 6
            , (android.widget.Button) bindings[4]
            , (android.view.View) bindings[11]
            , (android.support.constraint.ConstraintLayout) bindings[7]
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[5]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.support.v7.widget.RecyclerView) bindings[6]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the marker tags that mapBindings used to locate these views, which leaves each
        // view's tag free again.
        this.btSelect.setTag(null);
        this.clBottom.setTag(null);
        this.dietPlanRoot.setTag(null);
        this.flDate.setTag(null);
        this.llLeft.setTag(null);
        this.llRight.setTag(null);
        // The superclass does not expose this container, so it is kept here. Its visibility
        // follows vm.isShowTop.
        this.mboundView1 = (android.support.constraint.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rvPlan.setTag(null);
        this.rvServiceInfo.setTag(null);
        this.tvTitle.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback13 = new com.veldatia.one.generated.callback.OnAvoidMultipleClickListener(this, 3);
        mCallback11 = new com.veldatia.one.generated.callback.OnAvoidMultipleClickListener(this, 1);
        mCallback12 = new com.veldatia.one.generated.callback.OnAvoidMultipleClickListener(this, 2);
        // The first pass must also install the click listeners, and only the 0x80 bit set here
        // triggers that.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every group mask in executeBindings (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0)
                // contains 0x80, so this single bit makes every value recompute. For example, 0x80
                // & 0xc1 = 0x80, which is non-zero. Overwriting the earlier bits loses nothing,
                // because 0x80 already covers them.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means at least one change has not been applied yet. executeBindings
            // resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the id of the vm variable. Any other id returns false, telling the caller that this
        // binding has no such variable.
        if (6 == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.DietPlanVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.DietPlanVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x40 appears in all six group masks, so swapping the view model re-reads every field
            // and moves each registration to the new observables. notifyPropertyChanged(6) tells
            // anyone observing this binding that vm itself changed.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and slot n sets flag 1 << n. An
        // unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsShowTop((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmIsShowCopyDiet((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmServiceInfo((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 4 :
                return onChangeVmDailyDietPlanList((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 5 :
                return onChangeVmIsShowBtn((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsShowTop(android.databinding.ObservableField<java.lang.Boolean> VmIsShowTop, int fieldId) {
        // Only a notification with field id 0, meaning the whole value changed, marks the bit. Any
        // other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * This follows the same pattern for the title, using bit 0x2 (slot 1).
     */
    private boolean onChangeVmTitle(android.databinding.ObservableField<java.lang.String> VmTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShowCopyDiet(android.databinding.ObservableField<java.lang.Boolean> VmIsShowCopyDiet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * For the list slots (3 and 4), any change to the list's contents arrives as field id 0 and
     * sets the list's bit.
     */
    private boolean onChangeVmServiceInfo(android.databinding.ObservableArrayList<java.lang.Object> VmServiceInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDailyDietPlanList(android.databinding.ObservableArrayList<java.lang.Object> VmDailyDietPlanList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShowBtn(android.databinding.ObservableField<java.lang.Boolean> VmIsShowBtn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the snapshot and clearing the flags under the lock means a change that arrives
        // during this pass sets bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmIsShowTopViewVISIBLEViewGONE = 0;
        int vmIsShowCopyDietViewVISIBLEViewGONE = 0;
        com.veldatia.one.ui.viewmodel.DietPlanVM Vm = mVm;
        android.databinding.ObservableArrayList<java.lang.Object> vmDailyDietPlanList = null;
        int vmIsShowBtnViewVISIBLEViewGONE = 0;
        android.databinding.ObservableArrayList<java.lang.Object> vmServiceInfo = null;
        java.lang.Boolean vmIsShowBtnGet = null;
        java.lang.Boolean vmIsShowCopyDietGet = null;
        java.lang.String vmTitleGet = null;
        android.databinding.ObservableField<java.lang.String> vmTitle = null;
        java.lang.Boolean vmIsShowTopGet = null;
        android.databinding.ObservableField<java.lang.Boolean> vmIsShowTop = null;
        android.databinding.ObservableField<java.lang.Boolean> vmIsShowBtn = null;
        android.databinding.ObservableField<java.lang.Boolean> vmIsShowCopyDiet = null;

        // 0xff covers flags 0 to 7, which are every input. If none of them is set, there is
        // nothing to read.
        if ((dirtyFlags & 0xffL) != 0) {


                // 0xc1 = isShowTop (0x1) | vm (0x40) | all (0x80). For example, after setVm the
                // flags are 0x40, and 0x40 & 0xc1 is non-zero, so this block runs.
                if ((dirtyFlags & 0xc1L) != 0) {

                        if (Vm != null) {
                            // read vm.isShowTop
                            vmIsShowTop = Vm.isShowTop();
                        }
                        // Registration happens even when vmIsShowTop is null. Passing null drops
                        // the listener on whatever observable slot 0 held before, so a replaced
                        // view model stops triggering rebinds.
                        updateRegistration(0, vmIsShowTop);


                        // If vm or its field is null, vmIsShowTopGet stays null and safeUnbox
                        // turns it into false, so the top section becomes GONE.
                        if (vmIsShowTop != null) {
                            // read vm.isShowTop.get()
                            vmIsShowTopGet = vmIsShowTop.get();
                        }


                        // read safeUnbox(vm.isShowTop.get())
                        boolean vmIsShowTopGetBoolean = android.databinding.ViewDataBinding.safeUnbox(vmIsShowTopGet);
                    if((dirtyFlags & 0xc1L) != 0) {
                        if(vmIsShowTopGetBoolean) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                        // read safeUnbox(vm.isShowTop.get()) ? View.VISIBLE : View.GONE
                        vmIsShowTopViewVISIBLEViewGONE = ((vmIsShowTopGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0xc2 = title (0x2) | vm | all. If vm or title is null, vmTitleGet stays null.
                if ((dirtyFlags & 0xc2L) != 0) {

                        if (Vm != null) {
                            // read vm.title
                            vmTitle = Vm.getTitle();
                        }
                        updateRegistration(1, vmTitle);


                        if (vmTitle != null) {
                            // read vm.title.get()
                            vmTitleGet = vmTitle.get();
                        }
                }


                // 0xc4 = isShowCopyDiet (0x4) | vm | all. A null field or value gives false and
                // therefore GONE, just as for isShowTop.
                if ((dirtyFlags & 0xc4L) != 0) {

                        if (Vm != null) {
                            // read vm.isShowCopyDiet
                            vmIsShowCopyDiet = Vm.isShowCopyDiet();
                        }
                        updateRegistration(2, vmIsShowCopyDiet);


                        if (vmIsShowCopyDiet != null) {
                            // read vm.isShowCopyDiet.get()
                            vmIsShowCopyDietGet = vmIsShowCopyDiet.get();
                        }


                        // read safeUnbox(vm.isShowCopyDiet.get())
                        boolean vmIsShowCopyDietGetBoolean = android.databinding.ViewDataBinding.safeUnbox(vmIsShowCopyDietGet);
                    if((dirtyFlags & 0xc4L) != 0) {
                        if(vmIsShowCopyDietGetBoolean) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // read safeUnbox(vm.isShowCopyDiet.get()) ? View.VISIBLE : View.GONE
                        vmIsShowCopyDietViewVISIBLEViewGONE = ((vmIsShowCopyDietGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0xc8 = serviceInfo (0x8) | vm | all. The list is only registered, not read.
                // setItem receives the list object itself.
                if ((dirtyFlags & 0xc8L) != 0) {

                        if (Vm != null) {
                            // read vm.serviceInfo
                            vmServiceInfo = Vm.getServiceInfo();
                        }
                        updateRegistration(3, vmServiceInfo);
                }


                // 0xd0 = dailyDietPlanList (0x10) | vm | all.
                if ((dirtyFlags & 0xd0L) != 0) {

                        if (Vm != null) {
                            // read vm.dailyDietPlanList
                            vmDailyDietPlanList = Vm.getDailyDietPlanList();
                        }
                        updateRegistration(4, vmDailyDietPlanList);
                }


                // 0xe0 = isShowBtn (0x20) | vm | all. A null field or value hides btSelect.
                if ((dirtyFlags & 0xe0L) != 0) {

                        if (Vm != null) {
                            // read vm.isShowBtn
                            vmIsShowBtn = Vm.isShowBtn();
                        }
                        updateRegistration(5, vmIsShowBtn);


                        if (vmIsShowBtn != null) {
                            // read vm.isShowBtn.get()
                            vmIsShowBtnGet = vmIsShowBtn.get();
                        }


                        // read safeUnbox(vm.isShowBtn.get())
                        boolean vmIsShowBtnGetBoolean = android.databinding.ViewDataBinding.safeUnbox(vmIsShowBtnGet);
                    if((dirtyFlags & 0xe0L) != 0) {
                        if(vmIsShowBtnGetBoolean) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                        // read safeUnbox(vm.isShowBtn.get()) ? View.VISIBLE : View.GONE
                        vmIsShowBtnViewVISIBLEViewGONE = ((vmIsShowBtnGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Each view is updated under the same mask its value was computed under. This keeps a view
        // from receiving the default 0 when its input did not change.
        if ((dirtyFlags & 0xe0L) != 0) {

            this.btSelect.setVisibility(vmIsShowBtnViewVISIBLEViewGONE);
        }
        // Listeners are set only on a full invalidation, which in practice means after
        // construction. The callbacks read mVm at click time, so they keep working after setVm
        // without being reinstalled.
        if ((dirtyFlags & 0x80L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.btSelect, mCallback11);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.llLeft, mCallback12);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.llRight, mCallback13);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // llRight carries the copy-to-record click (source 3). When isShowCopyDiet is false
            // that action disappears along with the view.
            this.llRight.setVisibility(vmIsShowCopyDietViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.mboundView1.setVisibility(vmIsShowTopViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // rvPlan receives null when vm or its list is null.
            com.veldatia.one.utils.databinding.DataBindingExKt.setItem(this.rvPlan, vmDailyDietPlanList);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setItem(this.rvServiceInfo, vmServiceInfo);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // tvTitle receives null when vm or its title field is null.
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvTitle, vmTitleGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View callbackArg_0) {
        // vm
        com.veldatia.one.ui.viewmodel.DietPlanVM vm = mVm;
        // vm.title
        android.databinding.ObservableField<java.lang.String> vmTitle = null;
        // vm
        com.veldatia.one.ui.viewmodel.DietPlanVM vm1 = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.title.get()
        java.lang.String vmTitleGet = null;
        // vm.title != null
        boolean vmTitleJavaLangObjectNull = false;



        // mVm is read at click time, so clicks go to the current view model. With no view model,
        // every click is ignored.
        switch(sourceId) {
            case 1: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                // Source 1 (btSelect) passes the title's current text to selectServiceTimeClick.
                if (vmJavaLangObjectNull) {


                    vmTitle = vm.getTitle();
                    vmTitleJavaLangObjectNull = (vmTitle) != (null);
                    // The call is skipped only when the title field is null. A null text inside
                    // the field is still passed through.
                    if (vmTitleJavaLangObjectNull) {
                        vmTitleGet = vmTitle.get();

                        vm.selectServiceTimeClick(vmTitleGet);
                    }
                }
                break;
            }
            case 2: {
                // vm != null
                vmJavaLangObjectNull = (vm1) != (null);
                // Source 2 (llLeft) calls refreshClick when a view model is present.
                if (vmJavaLangObjectNull) {


                    vm1.refreshClick();
                }
                break;
            }
            case 3: {
                // vm != null
                vmJavaLangObjectNull = (vm1) != (null);
                // Source 3 (llRight) calls copyToDietRecordClick when a view model is present.
                if (vmJavaLangObjectNull) {


                    vm1.copyToDietRecordClick();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): vm.isShowTop
        flag 1 (0x2L): vm.title
        flag 2 (0x4L): vm.isShowCopyDiet
        flag 3 (0x8L): vm.serviceInfo
        flag 4 (0x10L): vm.dailyDietPlanList
        flag 5 (0x20L): vm.isShowBtn
        flag 6 (0x40L): vm
        flag 7 (0x80L): null
        flag 8 (0x100L): vm.isShowTop.get() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): vm.isShowTop.get() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): vm.isShowCopyDiet.get() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): vm.isShowCopyDiet.get() ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): vm.isShowBtn.get() ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): vm.isShowBtn.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
